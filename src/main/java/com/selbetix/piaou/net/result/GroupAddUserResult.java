/*
 * Response type whose data is a single GroupResult describing the group.
 */
package com.selbetix.piaou.net.result;

public class GroupAddUserResult extends Result {

    public GroupResult data;
}
