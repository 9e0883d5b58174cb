package com.selbetix.piaou.utils;

import java.util.concurrent.atomic.AtomicLong;

public class ReqGenerate {

    private static final AtomicLong SEQUENCE = new AtomicLong();

    private ReqGenerate() {
    }

    /**
     * A tag unique to one page instance within the process, e.g. "com.x.SearchActivity#3". Pages
     * store it with their requests to recognise their own responses.
     */
    public static String genPageTag(String pageName) {
        return pageName + "#" + SEQUENCE.incrementAndGet();
    }
}
