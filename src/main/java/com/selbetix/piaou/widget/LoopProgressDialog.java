/*
 * Shows a non-cancelable progress dialog while it polls the server for a payment order's status.
 * loopPayStatus waits two seconds, queries the order, and calls itself again until the status is
 * 2, so polling runs in two-second rounds until success or a network failure. Either outcome
 * dismisses the dialog. loopPayStatusOld makes one delayed check through another endpoint. The
 * context must be an Activity, because both methods cast it for Utils.postDelayed.
 */
package com.selbetix.piaou.widget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.PayMethod;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.result.Result;
import com.selbetix.piaou.net.result.WechatQueryResult;
import com.selbetix.piaou.utils.UITools;
import com.selbetix.piaou.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 轮询支付状态对话框
 */
public class LoopProgressDialog extends ProgressDialog {

    /**
     * Each loop call sets this and the response reads it, so a later call replaces an earlier
     * call's callback.
     */
    private LoopSuccessCallback loopSuccessCallback;
    Context context;
    public LoopProgressDialog(Context context) {
        super(context);
        this.context = context;
        // Back presses cannot close the dialog; only the polling code dismisses it.
        setCancelable(false);
        setMessage("支付过程请勿刷新，结束后自动返回");
    }

    public LoopProgressDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        setCancelable(false);
        setMessage("支付过程请勿刷新，结束后自动返回");
    }

    public void loopPayStatus(String orderNo, LoopSuccessCallback loopSuccessCallback) {
        this.loopSuccessCallback = loopSuccessCallback;
        // This method runs again on every round, so the check keeps the dialog from being shown
        // twice.
        if (!isShowing()) {
            show();
        }
        // 延迟2秒检查支付状态
        Utils.postDelayed((Activity) context, 2000, new Runnable() {
            @Override
            public void run() {
                RestClient.purseApi().checkWechatOrderStatus(orderNo).enqueue(new Callback<WechatQueryResult>() {
                    @Override
                    public void onResponse(Call<WechatQueryResult> call, Response<WechatQueryResult> response) {
                        // Example: responses with status 1, then 1, then 2 take three rounds
                        // (about six seconds plus network time) and then fire onSuccess and
                        // dismiss. A null body also counts as not yet paid.
                        if (response.body() != null && response.body().data.orderStatus == 2) { // 支付成功
                            if (LoopProgressDialog.this.loopSuccessCallback != null) {
                                LoopProgressDialog.this.loopSuccessCallback.onSuccess();
                            }
                            dismiss();
                        } else {
                            loopPayStatus(orderNo, LoopProgressDialog.this.loopSuccessCallback);
                        }
                    }

                    @Override
                    public void onFailure(Call<WechatQueryResult> call, Throwable t) {
                        // Any transport failure stops polling, dismisses the dialog and shows a
                        // network error toast.
                        dismiss();
                        UITools.showToast(getContext(), R.string.network_exception);
                    }
                });
            }
        });
    }

    public void loopPayStatusOld(String orderNo, final PayMethod payMethod, LoopSuccessCallback loopSuccessCallback) {
        this.loopSuccessCallback = loopSuccessCallback;
        if (!isShowing()) {
            show();
        }
        Utils.postDelayed((Activity) context, 2000, new Runnable() {
            @Override
            public void run() {
                // One check only: this onResponse runs the success callback and dismisses the
                // dialog without reading the result body.
                RestClient.purseApi().checkOrderNo(BaseApplication.sid(), payMethod.code, orderNo).enqueue(new PuCallback<Result>() {
                    @Override
                    public void onResponse(Call<Result> call, Response<Result> response) {
                        if (LoopProgressDialog.this.loopSuccessCallback != null) {
                            LoopProgressDialog.this.loopSuccessCallback.onSuccess();
                        }
                        LoopProgressDialog.this.dismiss();
                    }

                    @Override
                    public void onFailure(Call<Result> call, Throwable t) {
                        LoopProgressDialog.this.dismiss();
                        UITools.showToast(LoopProgressDialog.this.getContext(), R.string.network_exception);
                    }
                });
            }
        });
    }

    /**
     * Called once when payment is confirmed, just before the dialog is dismissed.
     */
    public interface LoopSuccessCallback {
        void onSuccess();
    }

}
