/*
 * Holds a purse payment response whose data carries a single boolean result.
 */
package com.selbetix.piaou.net.result;

public class PiaoyouPursePayResult extends Result {

    public Data data;

    public class Data {
        public boolean purseResult;
    }

}
