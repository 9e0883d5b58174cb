package com.selbetix.piaou.ui.main.presenter;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.NullCallback;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.result.BottomIconResult;
import com.selbetix.piaou.storage.pref.CommonPreferences;
import com.selbetix.piaou.ui.main.contract.WelcomeContract;
import com.selbetix.piaou.utils.DeviceTool;
import com.selbetix.piaou.utils.ImageDisplayWrapper;

import retrofit2.Response;

/**
 * 启动页的请求。启动页很快就会关闭，所以回调不绑定视图，结果只写到本地。
 */
public class WelcomePresenter implements WelcomeContract.Presenter {

    private final WelcomeContract.View contractView;

    public WelcomePresenter(WelcomeContract.View contractView) {
        this.contractView = contractView;
    }

    @Override
    public void getBottomIcon() {
        RestClient.commonApi().bottomIcon(BaseApplication.sid(), "android")
                .enqueue(new PuCallback<BottomIconResult>() {
                    @Override
                    public void onSuccess(Response<BottomIconResult> response) {
                        saveBottomIcon(response.body());
                    }

                    @Override
                    public void onFailure(String msg) {
                    }
                });
    }

    /**
     * 保存图标信息，并在后台把图标下载到本地文件（底部导航从本地文件读取）
     */
    public static void saveBottomIcon(BottomIconResult result) {
        if (result == null) {
            return;
        }
        CommonPreferences.getInstance().setBottomIconResult(result);
        if (result.data != null) {
            ImageDisplayWrapper.downloadBottomIcon(result.data);
        }
    }

    @Override
    public void bootAnalysis() {
        Context context = BaseApplication.getApplication();
        if (context == null) {
            return;
        }
        String phoneId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        RestClient.commonApi().bootAnalysis(BaseApplication.uid(), 2, phoneId == null ? "" : phoneId,
                Build.MANUFACTURER + " " + Build.MODEL, DeviceTool.getVersionName(context))
                .enqueue(new NullCallback());
    }
}
