/*
 * Defines the fund detail screen's exchange. The presenter loads a fund by code, pages its
 * evaluations, commits a bill offer and requests share info. The view receives the fund,
 * evaluation pages, the new order id or failure messages.
 */
package com.selbetix.piaou.ui.fund.contract;

import com.selbetix.piaou.BaseContract;
import com.selbetix.piaou.bean.Fund;
import com.selbetix.piaou.bean.FundEval;

import java.util.List;

public interface FundDetailContract {

    public interface View extends BaseContract.View {

        public void showFundDetail(Fund fund);

        public void getFundDetailFailure(String msg);

        /**
         * FundDetailPresenter also calls this on a failed page load, with a null list and a total
         * of zero.
         */
        public void showEvalList(List<FundEval> evalList, int totalCount, int currentPage);

        public void billOfferCommitSuccess(String orderId);

        public void billOfferCommitFailure(String msg);
    }

    public interface Presenter extends BaseContract.Presenter {

        public void getFundDetail(String code);

        public void getEvalList(String code, boolean loadMore);

        public void billOfferCommit(String code, String amout, String adress, long bankId, String captch);

        public void shareFund(String code);
    }
}
