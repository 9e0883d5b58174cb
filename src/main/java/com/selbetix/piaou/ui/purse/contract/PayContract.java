/*
 * Payment contract for one order: the presenter requests a WeChat or Alipay signature by order
 * number, loads purse detail, or pays from the purse with a password. Each request has a matching
 * view callback. Purse detail has a separate callback for the reload after a purse password is
 * created.
 */
package com.selbetix.piaou.ui.purse.contract;

import com.selbetix.piaou.BaseContract;
import com.selbetix.piaou.net.result.PurseDetailResult;
import com.selbetix.piaou.net.result.WechatGeneratePaySignatureResult;

public interface PayContract {
    interface View extends BaseContract.View {
        void wechatSignatureSuccess(WechatGeneratePaySignatureResult wechatGeneratePaySignatureResult);

        void alipaySignatureSuccess(String pay_info);

        void showPurseDetail(PurseDetailResult.Data data);

        void showPurseDetailAfterCreatePursePassword(PurseDetailResult.Data data);

        void piaoyouPursePaySuccess();
    }

    interface Presenter extends BaseContract.Presenter {
        int FIRST_PAGE = 1;

        void wechatPaySignature(String orderNo);

        void alipayPaySignature(String orderNo);

        void purseDetail();

        void piaoyouPursePay(String orderNo, String password);

        void getPurseDetailAfterCreatePassword();
    }
}
