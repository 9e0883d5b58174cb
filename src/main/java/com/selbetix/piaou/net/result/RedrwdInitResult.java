/*
 * Response for initialising a redrwd, carrying only a redrwdId inside data.
 */
package com.selbetix.piaou.net.result;

public class RedrwdInitResult extends Result {
    public Data data;

    public class Data {
        public String redrwdId;
    }
}
