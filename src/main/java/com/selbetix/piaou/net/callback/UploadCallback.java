/*
 * Shared upload callback that lets only responses carrying exactly two data entries reach
 * PuCallback's usual handling. The image size and Uri are set beforehand and kept for subclasses.
 */
package com.selbetix.piaou.net.callback;

import android.net.Uri;

import com.selbetix.piaou.net.result.UploadResult;
import com.selbetix.piaou.utils.ImageSize;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 上传图片的统一回调
 */
public class UploadCallback extends PuCallback<UploadResult>{

    protected ImageSize imageSize;
    protected Uri uri;

    @Override
    public void onResponse(Call<UploadResult> call, Response<UploadResult> response) {
        // A missing body, null data or any count other than two fails at once, skipping the view
        // and session checks.
        if (response.body() != null
                && response.body().data != null
                && response.body().data.size() == 2) {
            // 返回数据完整时才交给通用处理
            super.onResponse(call, response);
        } else {
            onFailure("数据返回错误");
        }
    }

    public void setImageSize(ImageSize imageSize) {
        this.imageSize = imageSize;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }
}
