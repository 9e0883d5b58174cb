/*
 * Gson model for the bottom tab icon reply: a status and message, home, discovery and mine
 * strings, and an update time.
 */
package com.selbetix.piaou.net.result;

public class BottomIconResult extends Result {
    public Data data;

    public long updateTime;

    public static class Data {
        public boolean status;
        public String message;
        public String home;
        public String discovery;
        public String mine;
    }

}
