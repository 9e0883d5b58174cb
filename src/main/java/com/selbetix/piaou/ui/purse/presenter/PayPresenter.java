/*
 * Drives the payment screen: it refreshes the purse, asks the server for payment signatures and
 * pays orders from the purse balance. Each method sends one asynchronous request and reports back
 * through a PuCallback on the shared view, with failures shown by UITools.showFail. The deprecated
 * methods pick an endpoint from PayMethod and hand the resulting Call to one of three private
 * handlers, chosen by reply type. The current signature methods post a WechatAliPayRequest through
 * RestClientJSON instead. The view is the only state.
 */
package com.selbetix.piaou.ui.purse.presenter;

import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.bean.BidInfo;
import com.selbetix.piaou.bean.PayMethod;
import com.selbetix.piaou.bean.PayOptionType;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.RestClientJSON;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.result.AlipayGeneratePaySignatureResult;
import com.selbetix.piaou.net.result.GeneratePaySignatureResult;
import com.selbetix.piaou.net.result.PiaoyouPursePayResult;
import com.selbetix.piaou.net.result.PurseDetailResult;
import com.selbetix.piaou.net.result.WechatAliPayRequest;
import com.selbetix.piaou.net.result.WechatGeneratePaySignatureResult;
import com.selbetix.piaou.ui.purse.contract.PayContract;
import com.selbetix.piaou.utils.UITools;
import com.selbetix.piaou.utils.Utils;

import retrofit2.Call;
import retrofit2.Response;

public class PayPresenter implements PayContract.Presenter {
    private final PayContract.View contractView;

    public PayPresenter(PayContract.View contractView) {
        this.contractView = contractView;
    }

    /**
     * Hands the Data section itself, not the whole result, to showPurseDetail. Null data is
     * reported as a failure with an empty message.
     */
    @Override
    public void purseDetail() {
        RestClient.purseApi()
                .purseDetail(BaseApplication.sid())
                .enqueue(new PuCallback<PurseDetailResult>(contractView) {
                    @Override
                    public void onSuccess(Response<PurseDetailResult> response) {
                        PurseDetailResult.Data data = response.body().data;
                        if (Utils.isNull(data)) {
                            onFailure("");
                            return;
                        }
                        contractView.showPurseDetail(data);
                    }

                    @Override
                    public void onFailure(String message) {
                        UITools.showFail(contractView, message);
                    }
                });
    }

    /**
     * Sends the same purseDetail request as purseDetail() but reports to
     * showPurseDetailAfterCreatePursePassword. This lets the view tell a refresh after creating
     * the purse password apart from an ordinary load; if both requests are in flight, each reply
     * reaches its own view method.
     */
    @Override
    public void getPurseDetailAfterCreatePassword() {
        RestClient.purseApi()
                .purseDetail(BaseApplication.sid())
                .enqueue(new PuCallback<PurseDetailResult>(contractView) {
                    @Override
                    public void onSuccess(Response<PurseDetailResult> response) {
                        PurseDetailResult.Data data = response.body().data;
                        if (Utils.isNull(data)) {
                            onFailure("");
                            return;
                        }
                        contractView.showPurseDetailAfterCreatePursePassword(data);
                    }

                    @Override
                    public void onFailure(String message) {
                        UITools.showFail(contractView, message);
                    }
                });
    }

    /**
     * Deprecated commission payment that picks the signature endpoint by payMethod. A null bidInfo
     * returns before any request is sent, and a payMethod other than LIANLIANPAY or ALIPAY also
     * sends nothing.
     */
    @Deprecated
    public void commissionPaySignature(PayMethod payMethod, String cardId, String cardNo, String password,
                                       final BidInfo bidInfo) {
        if (bidInfo == null) return;

        // The bank-card route sends the pay password along with the bid's type, price, plus,
        // commission and comment.
        if (payMethod == PayMethod.LIANLIANPAY) {
            Call<GeneratePaySignatureResult> call = RestClient.purseApi()
                    .commissionBankCardPaySignature(BaseApplication.sid(),
                            cardId, cardNo,
                            password, bidInfo.getBidType(),
                            bidInfo.getPrice(), bidInfo.getPlus(), bidInfo.getCommission(), bidInfo.getComment());
            handBankCall(call);
        }
        else if (payMethod == PayMethod.ALIPAY) {
            // The Alipay route sends no password; it passes the literal 2 in the slot where the
            // bank-card route passes the password.
            Call<AlipayGeneratePaySignatureResult> call = RestClient.purseApi()
                    .commissionAlipayPaySignature(BaseApplication.sid(),
                            cardId, cardNo,
                            2, bidInfo.getBidType(),
                            bidInfo.getPrice(), bidInfo.getPlus(), bidInfo.getCommission(), bidInfo.getComment());
            handAlipayCall(call);
        }
    }

    /**
     * Deprecated payment of a fixed price in which each payMethod has its own endpoint, sends its
     * own code and uses its own reply handler. A payMethod outside the three handled values sends
     * nothing.
     */
    @Deprecated
    public void commonPaySignature(PayMethod payMethod, PayOptionType payOptionType, String cardId, String cardNo, double price) {
        if (payMethod == PayMethod.LIANLIANPAY) {
            Call<GeneratePaySignatureResult> call = RestClient.purseApi()
                    .commonBankCardPaySignature(BaseApplication.sid(),
                            cardId, cardNo, PayMethod.LIANLIANPAY.code, price);

            handBankCall(call);
        } else if (payMethod == PayMethod.ALIPAY) {
            Call<AlipayGeneratePaySignatureResult> call = RestClient.purseApi()
                    .commonAlipayPaySignature(BaseApplication.sid(),
                            cardId, PayMethod.ALIPAY.code, price);

            handAlipayCall(call);
        } else if (payMethod == PayMethod.WECHAT) {

            // A WeChat payment needs a subject text chosen from payOptionType. Only REWARD,
            // EVENT_APPLY and COURSE_PAY are mapped; any other value, including null, returns
            // without a request.
            String subject;
            if (payOptionType == PayOptionType.REWARD) {
                subject = "赞赏好友";
            } else if (payOptionType == PayOptionType.EVENT_APPLY) {
                subject = "活动报名";
            } else if (payOptionType == PayOptionType.COURSE_PAY) {
                subject = "购买课程";
            } else {
                return;
            }

            Call<WechatGeneratePaySignatureResult> call = RestClient.purseApi()
                    .commonApplyWechatPaySignature(BaseApplication.sid(),
                            cardId, subject, PayMethod.WECHAT.code, price);

            handWechatCall(call);
        }
    }

    @Deprecated
    private void handBankCall(Call<GeneratePaySignatureResult> call) {
        call.enqueue(new PuCallback<GeneratePaySignatureResult>(contractView) {
            @Override
            public void onSuccess(Response<GeneratePaySignatureResult> response) {
                if (response.body().buildGeneratePaySignature() == null) {
                    onFailure("网络异常");
                }
            }

            @Override
            public void onFailure(String message) {
                UITools.showFail(contractView, message);
            }
        });
    }

    /**
     * Passes the reply's Android signature string to alipaySignatureSuccess. A signature that
     * Utils.isEmpty rejects is reported as a failure instead, so the view is called only with a
     * non-empty value.
     */
    @Deprecated
    private void handAlipayCall(Call<AlipayGeneratePaySignatureResult> call) {
        call.enqueue(new PuCallback<AlipayGeneratePaySignatureResult>(contractView) {
            @Override
            public void onSuccess(Response<AlipayGeneratePaySignatureResult> response) {
                String signature = response.body().data.android;
                if (Utils.isEmpty(signature)) {
                    onFailure("网络异常");
                    return;
                }
                contractView.alipaySignatureSuccess(signature);
            }

            @Override
            public void onFailure(String message) {
                UITools.showFail(contractView, message);
            }
        });
    }

    //wechat
    @Deprecated
    private void handWechatCall(Call<WechatGeneratePaySignatureResult> call) {
        call.enqueue(new PuCallback<WechatGeneratePaySignatureResult>(contractView) {
            @Override
            public void onSuccess(Response<WechatGeneratePaySignatureResult> response) {
                contractView.wechatSignatureSuccess(response.body());
            }

            @Override
            public void onFailure(String message) {
                UITools.showFail(contractView, message);
            }
        });
    }

    /**
     * Builds a JSON request body holding only the order id and a subject code, sends it through
     * RestClientJSON and gives the whole reply body to wechatSignatureSuccess. No session id is
     * passed as an argument here.
     */
    @Override
    public void wechatPaySignature(String orderId) {
        WechatAliPayRequest wechatAliPayRequest = new WechatAliPayRequest();
        wechatAliPayRequest.setOrderId(orderId);
        // Every order paid through this method is tagged GROUP_CHAT_RED (code 16), whatever the
        // order is for.
        wechatAliPayRequest.setSubject(SubjectType.GROUP_CHAT_RED.code);

        RestClientJSON.purseApi()
                .wechatPaySignature(wechatAliPayRequest)
                .enqueue(new PuCallback<WechatGeneratePaySignatureResult>(contractView) {
            @Override
            public void onSuccess(Response<WechatGeneratePaySignatureResult> response) {
                contractView.wechatSignatureSuccess(response.body());
            }

            @Override
            public void onFailure(String message) {
                UITools.showFail(contractView, message);
            }
        });
    }

    //alipay
    @Override
    public void alipayPaySignature(String orderId) {
        WechatAliPayRequest wechatAliPayRequest = new WechatAliPayRequest();
        wechatAliPayRequest.setOrderId(orderId);
        wechatAliPayRequest.setSubject(SubjectType.GROUP_CHAT_RED.code);

        RestClientJSON.purseApi()
                .alipayPaySignature(wechatAliPayRequest)
                .enqueue(new PuCallback<AlipayGeneratePaySignatureResult>(contractView) {
            @Override
            public void onSuccess(Response<AlipayGeneratePaySignatureResult> response) {
                String signature = response.body().data.android;
                contractView.alipaySignatureSuccess(signature);
            }

            @Override
            public void onFailure(String message) {
                UITools.showFail(contractView, message);
            }
        });
    }

    /**
     * Pays an order from the purse balance using the pay password. Success depends on the
     * purseResult flag in the reply's data; a false flag becomes a failure message that is shown
     * like any other failure.
     */
    @Override
    public void piaoyouPursePay(String orderId, String payPassword) {
        RestClient.purseApi()
                .piaoyouPursePay(BaseApplication.sid(), orderId, payPassword)
                .enqueue(new PuCallback<PiaoyouPursePayResult>(contractView) {
                    @Override
                    public void onSuccess(Response<PiaoyouPursePayResult> response) {
                        PiaoyouPursePayResult result = response.body();
                        if(result.data.purseResult) {
                            contractView.piaoyouPursePaySuccess();
                        } else {
                            onFailure("操作失败");
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        UITools.showFail(contractView, message);
                    }
                });
    }
}
