/*
 * Static nested types describing an impression response: a creation-permission flag, an impression
 * with per-kind auth flags and counts, and a list of tags.
 */
package com.selbetix.piaou.net.result;

import java.util.List;

public class ImpressInfoResult extends Result {

    public Data data;

    public static class Data {
        public boolean createAuth;

        public Impression impression;
        public List<Tag> tags;
    }

    public static class Tag {
        public String friendId;
        public String tagId;
        public String tagName;
        public boolean auth;
        public int voteCount;
        public int createTime;
    }


    /**
     * Auth and Statistics share the names up, down and money; they are booleans in Auth and int
     * counts in Statistics.
     */
    public static class Impression {
        public Auth auth;
        public Statistics statistics;
    }

    public static class Auth {
        public boolean up;
        public boolean down;
        public boolean money;
    }

    public static class Statistics {
        public int up;
        public int down;
        public int money;
    }

}
