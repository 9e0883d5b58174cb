/*
 * Response model for one welcome-screen boot entry (image and H5 links, delay, frequency, status,
 * id), plus a top-level lastGetTime value next to data.
 */
package com.selbetix.piaou.net.result;

public class WelcomeAdsResult extends Result {

    public Data data;
    public long lastGetTime;

    public static class Data {
        public Boot boot;
    }

    public static class Boot {
        public int delay;
        public String desc;
        public String imageURL;
        public String h5URL;
        public int frequency;
        public long id;
        public int status;
    }
}
