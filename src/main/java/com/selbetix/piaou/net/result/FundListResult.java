/*
 * Turns the fund list inside data into Fund beans and exposes a flag telling whether to show a
 * cooperation image.
 */
package com.selbetix.piaou.net.result;

import com.selbetix.piaou.bean.Fund;
import com.selbetix.piaou.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class FundListResult extends Result {

    public Data data;

    /**
     * Null data or a null list gives a new empty list. Null entries are skipped, and each built
     * fund is kept only if Utils reports it as not null.
     */
    public List<Fund> buildFundList() {
        if (data == null || data.fund_list == null) {
            return new ArrayList<>();
        }

        List<Fund> fundList = new ArrayList<>();
        for (FundResult fundResult : data.fund_list) {
            if (fundResult == null) {
                continue;
            }
            Fund fund = fundResult.buildFund();
            if (Utils.isNotNull(fund)) {
                fundList.add(fund);
            }
        }
        return fundList;
    }

    /**
     * False when data is missing; otherwise the server's show_float value.
     */
    public boolean showFundCooperateImage() {
        return data != null && data.show_float;
    }

    public class Data {
        public boolean show_float;
        public int fund_list_size;
        public List<FundResult> fund_list;
    }
}
