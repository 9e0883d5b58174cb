/*
 * Pairs a presenter that loads one offer bill by id with a view that gets the bill and its fund
 * snapshot, or a failure message.
 */
package com.selbetix.piaou.ui.fund.contract;

import com.selbetix.piaou.BaseContract;
import com.selbetix.piaou.bean.Fund;
import com.selbetix.piaou.bean.OfferBill;

public interface MyOfferBillContract {

    public interface View extends BaseContract.View {

        public void showOfferDetailDetail(OfferBill offerBill, Fund fund);

        public void getOfferDetailDetailFail(String s);
    }

    public interface Presenter extends BaseContract.Presenter {

        public void getOfferDetailDetail(String id);
    }
}
