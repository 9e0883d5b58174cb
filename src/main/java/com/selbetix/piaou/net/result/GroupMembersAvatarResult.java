/*
 * Response type extending Result whose data is a plain list of strings.
 */
package com.selbetix.piaou.net.result;

import java.util.List;

public class GroupMembersAvatarResult extends Result {

    public List<String> data;
}
