/*
 * Base Retrofit callback that reduces every reply to one of two hooks, onSuccess or
 * onFailure(String), which subclasses override. onResponse checks, in order, whether the held view
 * is no longer valid, whether the body is missing, whether code 1 reports an expired session, and
 * whether the result flag is false. Only a body that passes all four checks reaches onSuccess.
 */
package com.selbetix.piaou.net.callback;

import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.BaseContract;
import com.selbetix.piaou.net.result.Result;
import com.selbetix.piaou.utils.JsonWrapper;
import com.selbetix.piaou.utils.L;
import com.selbetix.piaou.utils.Utils;

import java.lang.ref.WeakReference;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 请求回调
 */
public abstract class PuCallback<T extends Result> implements Callback<T> {

    /**
     * Package-visible so subclasses can reach the view; it stays null when no view was given, and
     * then the validity check is skipped.
     */
    WeakReference<BaseContract.View> viewWeakReference;

    public PuCallback() {

    }
    /** 传入视图时，视图失效后不再触发回调 */
    public PuCallback(BaseContract.View view) {
        if(view != null) {
            viewWeakReference = new WeakReference<>(view);
        }
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        Result result = response.body();
        try {
            // 视图是否已经被销毁
            if (viewWeakReference != null
                    && viewWeakReference.get() != null
                    && !Utils.validationContractView(viewWeakReference.get())) {
                return;
            }
            if (result == null) {
                onFailure("网络异常.");
            } else if (result.code == 1) {
                // Code 1 logs the user out before the result flag is even read, and the failure
                // text is empty.
                BaseApplication.getInstance().sidExpireLogout();
                onFailure("");
            } else if (!result.result) {
                L.d("rest:onResponse" + "  error--->" + result.message);
                onFailure(result.message);
            } else {
                L.d("rest:onResponse" + "--->" + JsonWrapper.toJson(result));
                onSuccess(response);
            }
        } catch (Throwable throwable) {
            // An exception thrown by a subclass's onSuccess is caught here and turned into an
            // onFailure call carrying the exception text.
            throwable.printStackTrace();
            onFailure(throwable.toString());
        }
    }

    public void onSuccess(Response<T> response) {
    }

    public void onFailure(String text) {
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // Retrofit calls this on transport or conversion errors; every such case maps to the same
        // generic message.
        try {
            L.d("rest:onFailure" + "--->");
            t.printStackTrace();
            onFailure("网络异常");
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
