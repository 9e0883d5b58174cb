/*
 * Converts a list of friend responses into UserInfo beans. Null entries are dropped, and so are
 * friends whose nested user info is missing, because FriendResult.buildUserInfo returns null for
 * those.
 */
package com.selbetix.piaou.net.result;

import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class FriendListResult extends Result {
    public List<FriendResult> data;

    /**
     * Null data gives a new empty list rather than null.
     */
    public List<UserInfo> buildUserInfos() {
        if (data == null) {
            return new ArrayList<>();
        }

        List<UserInfo> userInfos = new ArrayList<>();
        for (FriendResult friendResult : data) {
            if (friendResult == null) {
                continue;
            }
            UserInfo userInfo = friendResult.buildUserInfo();
            if (Utils.isNotNull(userInfo)) {
                userInfos.add(userInfo);
            }
        }

        return userInfos;
    }


}
