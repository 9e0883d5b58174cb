/*
 * Fetches share content and opens the share dialog. Once PuCallback accepts the response, the
 * title, image, description and link are copied into a ShareSDK webpage share, and the dialog
 * opens only if the held view is still an Activity. statsPrefix is passed through to the dialog
 * unchanged, and any failure becomes a toast.
 */
package com.selbetix.piaou.net.callback;

import android.app.Activity;

import cn.sharesdk.framework.Platform;

import com.selbetix.piaou.BaseContract;
import com.selbetix.piaou.net.result.ShareInfoResult;
import com.selbetix.piaou.utils.UITools;
import com.selbetix.piaou.widget.dialog.PuShareDialog;

import retrofit2.Response;

public class ShareCallback extends PuCallback<ShareInfoResult> {

    private String statsPrefix;

    public ShareCallback(BaseContract.View view, String statsPrefix) {
        super(view);
        this.statsPrefix = statsPrefix;
    }

    @Override
    public void onSuccess(Response<ShareInfoResult> response) {
        // A missing data payload goes through onFailure, so it also ends as a toast.
        if (response.body() == null || response.body().data == null) {
            onFailure("无法解析数据");
            return;
        }
        Platform.ShareParams sp = new Platform.ShareParams();
        ShareInfoResult.Data data = response.body().data;
        sp.setTitle(data.title);
        sp.setImageUrl(data.imgurl);
        sp.setText(data.desc);
        sp.setUrl(data.url);
        sp.setTitleUrl(data.url);
        sp.setShareType(Platform.SHARE_WEBPAGE);
        // If the view is not an Activity, the share parameters are built but no dialog appears.
        if (viewWeakReference != null
                && viewWeakReference.get() != null
                && viewWeakReference.get() instanceof Activity) {
            PuShareDialog.showShareDialog((Activity) viewWeakReference.get(), sp, statsPrefix);
        }
    }

    @Override
    public void onFailure(String text) {
        if (viewWeakReference != null && viewWeakReference.get() != null) {
            UITools.showToast(viewWeakReference.get(), text);
        }
    }
}
