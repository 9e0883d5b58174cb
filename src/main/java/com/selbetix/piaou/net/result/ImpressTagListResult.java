/*
 * Reuses ImpressInfoResult.Tag for a response that carries only a tag list.
 */
package com.selbetix.piaou.net.result;

import java.util.List;

public class ImpressTagListResult extends Result {

    public Data data;

    public static class Data {
        public List<ImpressInfoResult.Tag> tags;
    }
}
