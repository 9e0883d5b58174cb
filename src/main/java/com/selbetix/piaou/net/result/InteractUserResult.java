/*
 * Plain holder, not a Result subclass, for a user count and a list of users with name, profile and
 * uid.
 */
package com.selbetix.piaou.net.result;

import java.util.List;

public class InteractUserResult {
    public int count;
    public List<User> users;

    public static class User {
        public String realName;
        public String profile;
        public int uid;
    }
}
