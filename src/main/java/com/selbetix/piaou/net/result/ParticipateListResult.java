/*
 * Converts a participant list response into UserInfo beans; the data block also carries a fee.
 */
package com.selbetix.piaou.net.result;

import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ParticipateListResult extends Result {

    public Data data;

    public List<UserInfo> buildUserInfos() {
        // A missing data block or participant list gives an empty list.
        if (data == null || data.participateUsers == null) {
            return new ArrayList<>();
        }

        List<UserInfo> userInfoList = new ArrayList<>();

        // Null entries are skipped, and only users passing Utils.isNotNull after
        // FriendResult.buildUserInfo are kept, in server order.
        for (FriendResult participateUser : data.participateUsers) {
            if (participateUser == null) {
                continue;
            }
            UserInfo userInfo = participateUser.buildUserInfo();
            if (Utils.isNotNull(userInfo)) {
                userInfoList.add(userInfo);
            }
        }
        return userInfoList;
    }


    public class Data {
        public long fee;
        public List<FriendResult> participateUsers;
    }

}
