/*
 * Pairs a presenter that loads offer bills filtered by an OfferBillTypeStatus, a page at a time,
 * with a view that gets each page or a failure message together with the page number.
 */
package com.selbetix.piaou.ui.fund.contract;

import com.selbetix.piaou.BaseContract;
import com.selbetix.piaou.bean.OfferBill;
import com.selbetix.piaou.bean.OfferBillTypeStatus;

import java.util.List;

public interface OfferBillListContract {

    public interface View extends BaseContract.View {

        public void showOfferBillList(List<OfferBill> list, int currentPage);

        public void getOfferBillListFail(String s, int currentPage);
    }

    public interface Presenter extends BaseContract.Presenter {
        /**
         * First page number, shared by implementations of this presenter.
         */
        public int FIRST_PAGE = 1;

        public void getOfferBillList(OfferBillTypeStatus status, boolean loadMore);

    }
}
