/*
 * Covers an offer bill's detail screen. The presenter loads the bill with its fund, loads the
 * bill's notice list and sends a transalert request, each by bill id. The view receives each
 * result or failure message through its own callback.
 */
package com.selbetix.piaou.ui.fund.contract;

import com.selbetix.piaou.BaseContract;
import com.selbetix.piaou.bean.Fund;
import com.selbetix.piaou.bean.OfferBill;
import com.selbetix.piaou.bean.OfferBillNotice;

import java.util.List;

public interface OfferBillDetailContract {

    interface View extends BaseContract.View {

        public void showOfferBillDetail(OfferBill offerBill, Fund fund);

        public void getOfferBillDetailFailure(String s);

        public void showOfferBillNoticeList(List<OfferBillNotice> list);

        public void getOfferBillNoticeListFail(String s);

        public void billOfferTransalertResult(String s);
    }

    interface Presenter extends BaseContract.Presenter {

        public void getOfferBillDetail(String id);

        public void getOfferBillNoticeList(String id);

        public void billOfferTransalert(String id);
    }
}
