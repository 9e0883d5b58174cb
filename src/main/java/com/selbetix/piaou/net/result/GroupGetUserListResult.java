/*
 * Converts a list of UserInfoResult entries into UserInfo beans. Null entries are skipped, and so
 * is any built user that Utils reports as null.
 */
package com.selbetix.piaou.net.result;

import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class GroupGetUserListResult extends Result {

    public List<UserInfoResult> data;

    /**
     * Never returns null: missing data gives a new empty list.
     */
    public List<UserInfo> buildUserInfos() {
        if (data == null) {
            return new ArrayList<>();
        }

        List<UserInfo> userInfos = new ArrayList<>();
        for (UserInfoResult userInfoResult : data) {
            if (userInfoResult == null) {
                continue;
            }
            UserInfo userInfo = userInfoResult.buildUserInfo();
            if (Utils.isNotNull(userInfo)) {
                userInfos.add(userInfo);
            }
        }

        return userInfos;
    }
}
