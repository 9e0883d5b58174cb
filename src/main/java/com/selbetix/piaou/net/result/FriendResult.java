/*
 * Combines a nested UserInfoResult with relationship fields into one UserInfo. buildUserInfo
 * returns null when the nested user is absent. Otherwise UserInfoResult fills a new UserInfo, and
 * then auth code, friendship code, visit time and distance are set on top.
 */
package com.selbetix.piaou.net.result;

import com.selbetix.piaou.bean.UserInfo;

public class FriendResult extends Result {
    public int distance;
    public int authCode;
    public int friendshipCode;
    public long visit_time;
    public String memo;
    public UserInfoResult userInfo;

    public UserInfo buildUserInfo() {
        if (userInfo == null) {
            return null;
        }
        UserInfo userInfo1 = new UserInfo();
        // The nested fill runs first, so the four setters below overwrite any of those values it
        // may have written.
        userInfo.buildUserInfo(userInfo1);
        userInfo1.setAuthCode(authCode);
        userInfo1.setFriendshipCode(friendshipCode);
        userInfo1.setVisitTime(visit_time);
        userInfo1.setDistance(distance);
        return userInfo1;
    }
}
