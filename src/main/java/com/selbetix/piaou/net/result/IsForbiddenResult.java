/*
 * Response whose Data reports isForbidden together with RestForbiddenTime, info text and
 * ForbiddenTime as a string.
 */
package com.selbetix.piaou.net.result;

public class IsForbiddenResult extends Result {
    public Data data;


    public static class Data {
        public boolean isForbidden;
        public int RestForbiddenTime;
        public String info;
        public String ForbiddenTime;
    }
}
