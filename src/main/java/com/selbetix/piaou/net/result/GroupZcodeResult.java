/*
 * Response whose data wraps a single url string in an inner Url object.
 */
package com.selbetix.piaou.net.result;

public class GroupZcodeResult extends Result {

    public Url data;

    public class Url {
        public String url;
    }
}
