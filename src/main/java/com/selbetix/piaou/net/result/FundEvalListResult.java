/*
 * Reads a page of fund evaluations: a total count, plus a list converted into FundEval beans
 * through FundEvalResult.builFundEval.
 */
package com.selbetix.piaou.net.result;

import com.selbetix.piaou.bean.FundEval;

import java.util.ArrayList;
import java.util.List;

public class FundEvalListResult extends Result {

    public Data data;

    public static class Data {
        public int funds_scores_total;
        public List<FundEvalResult> funds_scores;
    }

    /**
     * Returns 0 when either data or its list is missing, even if a total was sent. Otherwise it
     * returns the server's total, which is not derived from the list's length.
     */
    public int getTotalEvaluationCount() {
        if (data == null || data.funds_scores == null)
            return 0;
        else
            return data.funds_scores_total;
    }

    /**
     * Returns a new list on each call. Null data or a null list gives an empty list, and null
     * entries are skipped.
     */
    public List<FundEval> buildFundEvalList() {
        if (data == null || data.funds_scores == null)
            return new ArrayList<>();
        else {
            List<FundEval> funds = new ArrayList<>();
            for (FundEvalResult fundEvalResult : data.funds_scores) {
                if (fundEvalResult == null)
                    continue;

                funds.add(fundEvalResult.builFundEval());
            }

            return funds;
        }
    }
}
