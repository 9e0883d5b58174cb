/*
 * Wraps the app's shared REST calls: image upload, usage stats, share info, file download, opening
 * a course by its type, posting a scanned code URL, and changing a friend's state. Each method is
 * static and asynchronous, so results come back only through the callback or listener the caller
 * passes in. Most requests carry the session id from BaseApplication.sid(). Image uploads pass
 * through three overloads (media list, Uri, File) that all reach the File version. There it is
 * compressed, measured and sent as multipart parts.
 */
package com.selbetix.piaou.net.model;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;
import com.hyphenate.chat.EMClient;
import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.BaseContract;
import com.selbetix.piaou.ChatClientHelper;
import com.selbetix.piaou.bean.ChangeFriendState;
import com.selbetix.piaou.bean.Course;
import com.selbetix.piaou.bean.CourseType;
import com.selbetix.piaou.bean.LiveParam;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.ServerApiUrl;
import com.selbetix.piaou.net.callback.NullCallback;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.callback.UploadCallback;
import com.selbetix.piaou.net.result.CourseDetailResult;
import com.selbetix.piaou.net.result.Result;
import com.selbetix.piaou.net.result.ShareInfoResult;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.utils.BitmapTools;
import com.selbetix.piaou.utils.ImageSize;
import com.selbetix.piaou.utils.UITools;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.utils.compressor.Compressor;
import com.selbetix.piaou.widget.listener.EMCallBackAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommonModel {

    /**
     * Uses only the first selected item, which must be an ImageMedia, and fails through the
     * callback when the list is empty or that item is null.
     */
    public static void uploadImage(ArrayList<BaseMedia> medias, UploadCallback callback) {
        if (Utils.isEmpty(medias)) {
            callback.onFailure("无法获取选择结果");
            return;
        }
        ImageMedia im = (ImageMedia) medias.get(0);
        if (im == null) {
            callback.onFailure("无法获取选择结果.");
            return;
        }
        File file = new File(im.getPath());
        uploadImage(file, callback);
    }

    public static void uploadImage(Uri uri, UploadCallback callback) {
        File file = new File(uri.getPath());
        uploadImage(file, callback);
    }

    /**
     * Rejects a null, empty or missing file before compressing, so the compressor and the size
     * reader never see an unreadable file.
     */
    public static void uploadImage(final File imageFile, UploadCallback callback) {
        if (imageFile == null || imageFile.length() == 0 || !imageFile.exists()) {
            callback.onFailure("无法读取图片");
            return;
        }
        // The size and Uri handed to the callback describe the compressed copy, not the source
        // file.
        File compressFile = Compressor.toFile(imageFile);
        ImageSize size = BitmapTools.getImageSize(compressFile.getAbsolutePath());
        // For a compressed image of 800x600 this gives "small,200,200,ori,800,600".
        String sizeSpec = "small,200,200,ori," + size.getWidth() + "," + size.getHeight(); // 缩略图 200x200 及原图尺寸
        // Size and Uri are set on the callback before the request is enqueued, so they are already
        // there when the response arrives.
        callback.setImageSize(size);
        callback.setUri(Uri.fromFile(compressFile));

        RequestBody sid = RequestBody.create(null, BaseApplication.sid());
        RequestBody image = RequestBody.create(MediaType.parse("multipart/form-data"), compressFile);
        RequestBody sizesPart = RequestBody.create(
                null, sizeSpec);
        RequestBody watermarkPart = RequestBody.create(
                null, "false");
        // The callback is both the Retrofit callback and the holder of the image data, so the
        // caller reads everything from one object.
        RestClient.commonApi().uploadImage(sid, image, sizesPart, watermarkPart).enqueue(callback);
    }

    public static void statCall(String source, int fromId) {
        // The result is ignored; NullCallback only completes the call.
        RestClient.commonApi().statsCall(BaseApplication.sid(), source, fromId).enqueue(new NullCallback());
    }

    public static void getShareInfo(int type, final GetShareInfoResult shareInfoResult) {
        // A null contentId makes the three-argument overload pick the request without a content
        // id.
        getShareInfo(type, null, shareInfoResult);
    }

    public static void getShareInfo(int type, String contentId, final GetShareInfoResult shareInfoResult) {
        Call<ShareInfoResult> call;
        if (contentId != null) {
            call = RestClient.commonApi().getShareInfo(BaseApplication.sid(), type, contentId);
        } else {
            call = RestClient.commonApi().getShareInfo(BaseApplication.sid(), type);
        }

        call.enqueue(new PuCallback<ShareInfoResult>() {
            @Override
            public void onSuccess(Response<ShareInfoResult> response) {
                // With no body the listener is not called at all, unlike the null-data and failure
                // paths.
                if (response.body() == null) {
                    return;
                }
                if (response.body().data == null) {
                    if (shareInfoResult != null) {
                        shareInfoResult.onResult(null);
                    }
                    return;
                }
                ShareInfoResult.Data data = response.body().data;
                // The listener gets share fields under the keys title, text, imageUrl and url,
                // where text comes from data.desc.
                HashMap<String, Object> map = new HashMap<>(4);
                map.put("title", data.title);
                map.put("text", data.desc);
                map.put("imageUrl", data.imgurl);
                map.put("url", data.url);
                if (shareInfoResult != null) {
                    shareInfoResult.onResult(map);
                }
            }

            @Override
            public void onFailure(String message) {
                if (shareInfoResult != null) {
                    shareInfoResult.onResult(null);
                }
            }
        });
    }

    /**
     * 动态URL下载
     */
    public static void downloadFile(String URL, Callback<ResponseBody> callback) {
        RestClient.commonApi().downloadFileWithDynamicUrlSync(URL).enqueue(callback);
    }

    public static void toCourseDetailOrLivePage(final BaseContract.View contractView, String courseId, final boolean comeFromInteractMessage, final String from) {
        ((BaseActivity) contractView).showProgressDialog();
        RestClient.courseApi().courseDetail(BaseApplication.sid(), courseId).enqueue(new PuCallback<CourseDetailResult>(contractView) {
            @Override
            public void onSuccess(Response<CourseDetailResult> response) {
                try {
                    ((BaseActivity) contractView).dismissProgressDialog();
                    Course course = response.body().buildCourse();

                    // A course without user info opens no page, because the LIVE branch needs the
                    // owner's id.
                    if (course == null || course.getUserInfo() == null) {
                        return;
                    }

                    CourseType courseType = CourseType.find(course.getCourseType());
                    if (courseType == CourseType.ARTICLE) {
                        ActivityLauncher.toCourseArticleActivity((Activity) contractView, course.getId(), from);
                    } else if (courseType == CourseType.VIDEO) {
                        ActivityLauncher.toCourseDetailActivity((Activity) contractView, course.getId(), comeFromInteractMessage, from);
                    } else if (courseType == CourseType.LIVE) {
                        LiveParam liveParam = new LiveParam(course);

                        // The course owner opens the push (broadcast) page; any other user opens
                        // the pull (viewer) page.
                        if (course.getUserInfo().getId() == BaseApplication.uid()) {
                            ActivityLauncher.toLivePushActivity((Activity) contractView, liveParam);
                        } else {
                            ActivityLauncher.toLivePullActivity((Activity) contractView, liveParam);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String message) {
                ((BaseActivity) contractView).dismissProgressDialog();
                UITools.showFail(contractView, message);
            }
        });
    }

    // 发送二维码给后台
    public static void runQrUrl(String url, okhttp3.Callback originEmCallBack) {
        // Returns silently, without calling the callback, when the URL is empty, is not a server
        // URL, or there is no session id.
        if (Utils.isEmpty(url) || !ServerApiUrl.isServerUrl(url)) {
            return;
        }
        if (Utils.isEmpty(BaseApplication.sid())) {
            return;
        }
        FormBody.Builder formBody = new FormBody.Builder();
        formBody.add("sid", BaseApplication.sid());
        okhttp3.Request request = new okhttp3.Request.Builder()
                .url(url)
                .post(formBody.build())
                .build();

        // A new OkHttpClient is built for each call. The raw okhttp response goes straight to the
        // caller's callback.
        OkHttpClient localClient = new OkHttpClient();
        okhttp3.Call call = localClient.newCall(request);
        call.enqueue(originEmCallBack);
    }

    //改变好友状态
    public static void changeFriendsState(Context context, int userId, ChangeFriendState state, final PuCallback<Result> callback) {
        // When the helper returns true, nothing else runs and the callback is never called.
        if (ChatClientHelper.checkAndReloginChatServer(context, "修改好友状态")) {
            return;
        }
        EMCallBackAdapter emCallBack = new EMCallBackAdapter(context) {
            @Override
            public void onSuccess() {
                // The server is told of the new state only after the chat-side blacklist change
                // succeeds.
                RestClient.userInfoApi().changeFriendsState(BaseApplication.sid(), userId, state.code).enqueue(callback);
            }
        };
        // REQUEST and AGREE take the user off the chat blacklist; DELETE adds them. Any other
        // state triggers neither call, so the server request is never made.
        if (state == ChangeFriendState.REQUEST || state == ChangeFriendState.AGREE) {
            EMClient.getInstance().contactManager().aysncRemoveUserFromBlackList("erv6rf_" + userId, emCallBack);
        } else if (state == ChangeFriendState.DELETE) {
            EMClient.getInstance().contactManager().aysncAddUserToBlackList("erv6rf_" + userId, false, emCallBack);
        }
    }

    public interface GetShareInfoResult {
        void onResult(HashMap<String, Object> result);
    }
}
