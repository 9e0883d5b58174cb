/*
 * Response whose data maps string keys to values, each holding current, isWorkDay as an int, and
 * festName.
 */
package com.selbetix.piaou.net.result;

import java.util.Map;

public class GetFestResult extends Result {
    public Map<String, GetFestValue> data;

    public class GetFestValue {
        public int current;
        public int isWorkDay;
        public String festName;
    }
}
