/*
 * Response whose data holds a single message count in msgSum.
 */
package com.selbetix.piaou.net.result;

public class InteractMessageCountResult extends Result {
    public Data data;

    public class Data {
        public int msgSum;
    }
}
