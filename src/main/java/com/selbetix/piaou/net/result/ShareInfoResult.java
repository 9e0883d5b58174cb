/*
 * Share payload of an image url, title, description and target url, read directly from data.
 */
package com.selbetix.piaou.net.result;

public class ShareInfoResult extends Result {

    public Data data;

    public static class Data {
        public String imgurl;
        public String title;
        public String desc;
        public String url;
    }
}
