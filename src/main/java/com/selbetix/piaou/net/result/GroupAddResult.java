/*
 * Response type that extends Result and holds one GroupResult as its data.
 */
package com.selbetix.piaou.net.result;

public class GroupAddResult extends Result {
    public GroupResult data;
}
