/*
 * Converts a batch of user records in the reply into UserInfo beans through
 * UserInfoResult.buildUserInfo.
 */
package com.selbetix.piaou.net.result;

import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class BatchListResult extends Result {

    public Data data;

    /**
     * Returns an empty list when data or its users list is missing. Null records, and records
     * whose built UserInfo fails Utils.isNotNull, are dropped; the rest keep their order.
     */
    public List<UserInfo> buildUserInfos() {
        if (data == null || data.users == null) {
            return new ArrayList<>();
        }

        List<UserInfo> userInfoList = new ArrayList<>();

        for (UserInfoResult userInfoResult : data.users) {
            if (userInfoResult == null) {
                continue;
            }
            UserInfo userInfo = userInfoResult.buildUserInfo();
            if (Utils.isNotNull(userInfo)) {
                userInfoList.add(userInfo);
            }
        }

        return userInfoList;
    }

    public class Data {
        List<UserInfoResult> users;
    }
}
