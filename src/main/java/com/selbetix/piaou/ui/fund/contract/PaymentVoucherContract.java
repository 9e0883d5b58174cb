/*
 * Covers an offer bill's payment voucher. The presenter loads the bill with its fund, fetches the
 * voucher and commits it, each by bill id. The view receives the bill and fund, the
 * PaymentVoucherResult, or a success or failure callback for each of the three requests.
 */
package com.selbetix.piaou.ui.fund.contract;

import com.selbetix.piaou.BaseContract;
import com.selbetix.piaou.bean.Fund;
import com.selbetix.piaou.bean.OfferBill;
import com.selbetix.piaou.net.result.PaymentVoucherResult;

public interface PaymentVoucherContract {

    public interface View extends BaseContract.View {

        public void setOfferBillDetail(OfferBill offerBill, Fund fund);

        public void getOfferBillDetailFailure(String s);

        public void showPaymentVoucher(PaymentVoucherResult result);

        public void getPaymentVoucherFailure(String s);

        public void commitPaymentVoucherSuccess();

        public void commitPaymentVoucherFailure(String s);
    }

    public interface Presenter extends BaseContract.Presenter {

        public void getOfferBillDetail(String id);

        public void getPaymentVoucher(String id);

        public void commitPaymentVoucher(String id);
    }
}
