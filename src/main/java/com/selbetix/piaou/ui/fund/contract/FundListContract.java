/*
 * Pairs a presenter that loads funds page by page with a view that gets each page, a
 * cooperate-image flag and the page number.
 */
package com.selbetix.piaou.ui.fund.contract;

import com.selbetix.piaou.BaseContract;
import com.selbetix.piaou.bean.Fund;

import java.util.List;

public interface FundListContract {

    public interface View extends BaseContract.View {
        public void showFundList(List<Fund> fundList, boolean showCooperateImage, int currentPage);

        /**
         * currentPage is the page the presenter has rolled back to after the failed request.
         */
        public void getFundListFailure(int currentPage, String msg);

    }

    public interface Presenter extends BaseContract.Presenter {

        public void getFundList(boolean loadMore);
    }
}
