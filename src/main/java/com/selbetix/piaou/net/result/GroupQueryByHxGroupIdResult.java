/*
 * Response type that extends Result and carries one GroupResult in data.
 */
package com.selbetix.piaou.net.result;

public class GroupQueryByHxGroupIdResult extends Result {

    public GroupResult data;
}
