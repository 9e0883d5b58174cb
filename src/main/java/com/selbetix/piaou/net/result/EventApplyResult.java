/*
 * Response type that extends Result and carries a plain string as its data.
 */
package com.selbetix.piaou.net.result;

public class EventApplyResult extends Result {
    public String data;

}
