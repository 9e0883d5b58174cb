/*
 * Acts on a link read from a QR code by posting the current session id to it with OkHttp, after
 * checking that the link points at the app's server. The server's JSON reply is parsed into a
 * Result and turned into a success or failure call on the view.
 */
package com.selbetix.piaou.ui.column.presenter;

import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.net.ServerApiUrl;
import com.selbetix.piaou.net.result.Result;
import com.selbetix.piaou.ui.column.contract.QrLoginContract;
import com.selbetix.piaou.utils.JsonWrapper;
import com.selbetix.piaou.utils.Utils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class QrLoginPresenter implements QrLoginContract.Presenter {
    private final QrLoginContract.View contractView;

    public QrLoginPresenter(QrLoginContract.View contractView) {
        this.contractView = contractView;
    }

    @Override
    public void runLink(String link) {
        // An empty link or a missing session returns without calling the view, so the screen hears
        // nothing in these cases.
        if (Utils.isEmpty(link))
            return;
        if (Utils.isEmpty(BaseApplication.sid()))
            return;
        // The session id goes only to the app's own server.
        if (!ServerApiUrl.isServerUrl(link)) {
            contractView.runFailure("无效的二维码");
            return;
        }

        // The session id is sent as the form field sid in a POST body, not in the URL.
        FormBody.Builder formBody = new FormBody.Builder();
        formBody.add("sid", BaseApplication.sid());
        Request request = new Request.Builder()
                .url(link).post(formBody.build())
                .build();
        OkHttpClient client = new OkHttpClient();
        client.newCall(request).enqueue(new Callback() {
            // OkHttp runs these callbacks on its own worker thread, not on the Android main
            // thread, so the view methods are called from that thread.
            @Override
            public void onFailure(Call call, IOException e) {
                contractView.runFailure("登录失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response != null && response.body() != null) {
                    // string() reads the whole body once; a null parse result is reported as a
                    // parse failure.
                    Result result = JsonWrapper.fromJson(response.body().string(), Result.class);
                    if (result == null) {
                        contractView.runFailure("数据解析失败");
                        return;
                    }

                    // The boolean result field decides the outcome; on false, the server's own
                    // message is shown.
                    if (result.result)
                        contractView.runSuccess();
                    else
                        contractView.runFailure(result.message);
                } else {
                    // A missing response or body is reported as a network error.
                    contractView.runFailure("网络异常");
                }
            }
        });

    }

}
