/*
 * Response type extending Result whose data field is one GroupResult.
 */
package com.selbetix.piaou.net.result;

public class GroupDelUserResult extends Result {

    public GroupResult data;
}
