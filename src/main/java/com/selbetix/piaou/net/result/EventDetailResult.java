/*
 * Response type that extends Result and carries a single EventResult as its data.
 */
package com.selbetix.piaou.net.result;

public class EventDetailResult extends Result {
    public EventResult data;

}
