/*
 * Response type extending Result that holds a single GroupResult as data.
 */
package com.selbetix.piaou.net.result;

public class GroupQueryResult extends Result {
    public GroupResult data;
}
