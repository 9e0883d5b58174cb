/*
 * Covers rating an offer bill. The presenter loads the bill with its fund, reads any existing
 * evaluation and commits a new one, each by bill id. The view gets a success or failure callback
 * for each of these three steps.
 */
package com.selbetix.piaou.ui.fund.contract;

import com.selbetix.piaou.BaseContract;
import com.selbetix.piaou.bean.Fund;
import com.selbetix.piaou.bean.OfferBill;
import com.selbetix.piaou.bean.OfferBillEval;

public interface OfferBillEvaluationContract {

    public interface View extends BaseContract.View {
        public void setOfferBillDetail(OfferBill offerBill, Fund fund);

        public void getOfferBillDetailFailure(String msg);

        public void evaluationCommitSuccess();

        public void evaluationCommitFailure(String msg);

        public void getOfferBillEvalFail(String s);

        public void showOfferBillEvalSuccess(OfferBillEval offerBillEval);
    }

    public interface Presenter extends BaseContract.Presenter {

        public void getOfferBillDetail(String id);

        /**
         * Takes the bill id, an integer score, free-text content and the tags packed into one
         * string.
         */
        public void commitBillOfferEval(String id, int score, String content, String tags);

        public void getOfferBillEval(String id);
    }
}
