/*
 * Exposes two lists taken from data: the hotProv strings, and the hotUser entries converted into
 * UserInfo beans padded to a fixed length.
 */
package com.selbetix.piaou.net.result;

import com.selbetix.piaou.bean.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class HotCircleResult extends Result {

    /**
     * Package-private, unlike the other result fields, so code outside the package reads it
     * through the build methods.
     */
    Data data;

    public class Data {
        public List<User> hotUser;
        public List<String> hotProv;
    }


    public class User {
        public int id;
        public String realName;
        public String profile;
    }

    /**
     * Only data is checked here. If data is present but hotProv is null, the method returns null,
     * and otherwise it returns data's own list.
     */
    public List<String> buildHotCircles() {
        if (data == null) {
            return new ArrayList<String>();
        }

        return data.hotProv;
    }

    public List<UserInfo> buildHotUsers() {
        if (data == null || data.hotUser == null) {
            return new ArrayList<>();
        } else {
            List<UserInfo> userInfos = new ArrayList<>();
            for (User user : data.hotUser) {
                userInfos.add(new UserInfo(user.id, user.realName, user.profile));
            }

            // pad the list with empty users up to 8 entries
            for (int i = userInfos.size(); i < 8; i++) {
                // For example, 3 hot users get 5 blank UserInfo objects added, for 8 in total,
                // while 10 users get no padding and stay at 10.
                userInfos.add(new UserInfo());
            }

            return userInfos;
        }
    }
}
