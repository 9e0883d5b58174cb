/*
 * Delegates fund and evaluation building to its FundResult data. Each method dereferences data
 * without a null check, so data must be present before any call.
 */
package com.selbetix.piaou.net.result;

import com.selbetix.piaou.bean.Fund;
import com.selbetix.piaou.bean.FundEval;

import java.util.List;

public class FundDetailResult extends Result {

    public FundResult data;

    public Fund buildFund() {
        return data.buildFund();
    }

    public List<FundEval> buildFundEvalList() {
        return data.buildFundEvalList();
    }

    public int getTotalEvaluationCount() {
        return data.scores_total;
    }
}
