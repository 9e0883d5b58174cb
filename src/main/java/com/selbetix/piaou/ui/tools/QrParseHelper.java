/*
 * Turns a decoded QR text, or an image file holding a QR code, into an action. parseImageFile
 * decodes the image on a background task and feeds the text into handleDecode. handleDecode
 * rejects empty text and logged-out users, then tries its handlers in a fixed order: user id,
 * author login, group join, event sign-in, and last file or web links. Each handler returns true
 * when it claims the text, and the first claim stops the chain; text that no handler claims is
 * dropped without a message. Several handlers finish the calling activity after launching the next
 * page.
 */
package com.selbetix.piaou.ui.tools;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.util.PatternsCompat;
import android.text.TextUtils;
import android.view.View;

import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.BusProvider;
import com.selbetix.piaou.ChatClientHelper;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.QrLoginType;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.event.CommonEvent;
import com.selbetix.piaou.storage.db.UserInfoDbService;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.utils.L;
import com.selbetix.piaou.utils.NumberUtils;
import com.selbetix.piaou.utils.UITools;
import com.selbetix.piaou.utils.compressor.Compressor;
import com.selbetix.piaou.widget.dialog.PuAlertDialog;

import java.io.File;
import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class QrParseHelper {

    public static void parseImageFile(Context context, String filePath) {
        File file = new File(filePath);
        // File.length() is 0 both for a missing file and for an empty one, so either case stops
        // here with a toast.
        if (file.length() == 0) {
            UITools.showToast(context, "文件不存在");
            return;
        }
        new ParseQrFileTask(context).execute(filePath);
    }

    public static void handleDecode(Context context, String result) {
        L.i("--->UN 得到二维码扫描结果：" + result);

        if (result == null || "".equals(result)) {
            UITools.showToast(context, "无法识别");
            return;
        }

        // This check comes after the empty test, so an unreadable code shows its own message even
        // when the user is logged out.
        if (!BaseApplication.loginSuccess()) {
            UITools.showToast(context, "请先登录票友");
            return;
        }

        // Order matters: a text holding both uid= and groupId= opens the user page and never
        // reaches the group handler.
        if (handleUserInfo(context, result))
            return;

        if (handleAuthorQrLogin(context, result))
            return;

        if (handleJoinGroup(context, result))
            return;

        if (handleEventSign(context, result))
            return;

        handleLink(context, result);
    }

    private static boolean handleEventSign(Context context, String result) {
        if (result.contains("#event_sign")) {
            ActivityLauncher.toQrLoginActivity(context, result, QrLoginType.EVENT_CHECK_IN);

            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
            return true;
        }
        return false;
    }

    private static boolean handleUserInfo(Context context, String result) {
        // index > 0 means a text that starts with uid= is not taken as a user code. Everything
        // after uid= is parsed, e.g. ...?uid=123 gives 123, and a -1 from NumberUtils.parseInt
        // counts as invalid.
        int index = result.indexOf("uid=");
        if (index > 0) {
            int len = 4;
            String userId = result.substring(index + len);

            L.i("--->UN handleUserInfo UserId：" + userId);

            int id = NumberUtils.parseInt(userId);
            if (id == -1) {
                UITools.showToast(context, R.string.invalid_user_zcode);
                // Returning false after the toast lets the later handlers still try the same text.
                return false;
            }
            ActivityLauncher.toUserDetailActivity(context, id, "", "扫描二维码");

            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
            return true;
        }
        return false;
    }

    private static boolean handleLink(Context context, String result) {
        // Texts ending in these six extensions go to any app that handles ACTION_VIEW. If none
        // exists the error is only printed, the text still counts as handled, and the activity
        // stays open.
        if (result.endsWith(".apk") || result.endsWith(".doc") || result.endsWith(".txt")
                || result.endsWith(".ppt") || result.endsWith(".xls") || result.endsWith(".zip")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(result));
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }

            return true;
        }

        // A web URL found anywhere in the text opens the in-app browser.
        if (PatternsCompat.AUTOLINK_WEB_URL.matcher(result).find()) {
            ActivityLauncher.toBrowserActivity(context, result);
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
            return true;
        }
        return false;
    }

    private static boolean handleAuthorQrLogin(Context context, String result) {
        if (result.contains("#dialog_sure")) {
            ActivityLauncher.toQrLoginActivity(context, result, QrLoginType.AUTHOR_LOGIN);

            if (context instanceof Activity)
                ((Activity) context).finish();

            return true;
        }
        return false;
    }

    private static boolean handleJoinGroup(final Context context, String result) {
        // The confirm action calls BaseActivity.showProgressDialog, so any other context skips
        // this handler.
        if (!(context instanceof BaseActivity))
            return false;

        int index = result.indexOf("groupId=");
        if (index >= 0) {
            // Everything after the eight-character groupId= marker is the id, e.g. ...groupId=42
            // gives 42.
            final String groupId = result.substring(index + 8);
            // If building or showing the dialog throws, the error is printed and the text still
            // counts as claimed.
            try {
                new PuAlertDialog(context)
                        .setTitle("提示")
                        .setDesc(context.getString(R.string.ensure_add_group))
                        .setCancelListener(R.string.cancel, null)
                        .setConfirmListener(R.string.confirm, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ((BaseActivity) context).showProgressDialog();
                                // The join itself happens in QRActivity's JoinGroupEvent
                                // subscriber; this only shows the spinner and posts the id, and
                                // nothing is posted if the user cancels.
                                BusProvider.post(new CommonEvent.JoinGroupEvent(groupId));
                            }
                        }).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }

    private static void asyncApplyJoinToGroup(final Context context, final EMGroup group) {
        if (ChatClientHelper.checkAndReloginChatServer(context, "扫码加群")) {
            return;
        }

        String reason;
        try {
            UserInfo userInfo = UserInfoDbService.getCurrentUser();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("py_user_real_name", userInfo.getRealname());
            jsonObject.put("py_user_profile", userInfo.getProfile());
            reason = jsonObject.toString();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            UITools.showToast(context, context.getString(R.string.can_not_get_your_info));
            return;
        }

        EMClient.getInstance().groupManager().asyncApplyJoinToGroup(group.getGroupId(), reason, new EMCallBack() {

            @Override
            public void onSuccess() {
                ((Activity) context).runOnUiThread(new Runnable() {
                    public void run() {
                        UITools.showToast(context, context.getString(R.string.apply_had_send_please_wait));
                        ((Activity) context).finish();
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(final int code, String message) {
                if (context == null)
                    return;

                ((Activity) context).runOnUiThread(new Runnable() {
                    public void run() {
                        if (code == 601) {
                            if (group != null && EMClient.getInstance().chatManager().getConversation(group.getGroupId()) != null) {
                                ActivityLauncher.toChatActivity(context, group.getGroupId(), EMConversation.EMConversationType.GroupChat);
                                ((Activity) context).finish();
                            } else {
                                UITools.showToast(context, context.getString(R.string.group_already_joined));
                            }
                        } else if (code == 604) {
                            UITools.showToast(context, context.getString(R.string.group_members_full));
                        } else if (code == 605) {
                            UITools.showToast(context, context.getString(R.string.group_not_exist));
                        } else {
                            UITools.showToast(context, message);
                        }
                    }
                });
            }
        });
    }

    private static class ParseQrFileTask extends AsyncTask<String, Void, String> {

        /**
         * Held weakly so a finished activity can be collected while decoding runs; onPostExecute
         * drops the result if the context is gone.
         */
        WeakReference<Context> contextWeakReference;

        ParseQrFileTask(Context context) {
            contextWeakReference = new WeakReference<>(context);
        }

        @Override
        protected String doInBackground(String... filePaths) {
            Context context = contextWeakReference.get();
            // The image is scaled to at most 640 by 640 before decoding, off the main thread.
            Bitmap bitmap = new Compressor.Builder(context).setMaxWidth(640f).setMaxHeight(640f).build().compressToBitmap(new File(filePaths[0]));
            return QRCodeDecoder.syncDecodeQRCode(bitmap);
        }

        @Override
        protected void onPostExecute(String result) {
            if (contextWeakReference.get() == null)
                return;

            // An empty result means no QR code was found; otherwise the text goes through the same
            // chain as a camera scan.
            if (TextUtils.isEmpty(result)) {
                UITools.showToast(contextWeakReference.get(), "未发现二维码");
            } else {
                handleDecode(contextWeakReference.get(), result);
            }
        }
    }
}
