/*
 * Response type extending Result whose data is one GroupResult.
 */
package com.selbetix.piaou.net.result;

public class GroupUpdateResult extends Result {

    public GroupResult data;
}
