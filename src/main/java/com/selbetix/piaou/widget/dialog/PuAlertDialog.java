/*
 * Builds an alert dialog from one inflated layout whose title, message and two buttons all start
 * hidden and appear only when a setter gives them content. The setters return the dialog, so
 * callers chain them before show(). Each button wrapper dismisses the dialog before running the
 * caller's listener, so a listener never has to dismiss it. Static helpers assemble ready-made
 * prompts (plain notices, exit and abandon confirmations, permission requests, sign-out and
 * session-expiry notices) and show them at once. The public view fields let helpers set up the
 * message view directly when the setters do not fit, as the sign-out notice does with clickable
 * text.
 */
package com.selbetix.piaou.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.R;
import com.selbetix.piaou.utils.CallUtils;
import com.selbetix.piaou.utils.Utils;

import permissions.dispatcher.PermissionRequest;

/**
 * 共同的的对话框
 *     标题，消息，消息展示，消息取消按钮,确定按钮
 */
public class PuAlertDialog extends Dialog {
    /**
     * These four fields are assigned only by the (Context, int) constructor. A dialog made with
     * the protected three-argument constructor has no content view, and these fields stay null.
     */
    public TextView textView = null;
    public TextView titleView = null;
    public TextView confirm = null;
    public TextView cancel = null;

    protected PuAlertDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Uses the CommonDialog style, which is the style every static helper below gets.
     */
    public PuAlertDialog(Context context) {
        this(context, R.style.CommonDialog);
    }

    public PuAlertDialog(Context context, int themeResId) {
        super(context, themeResId);
        final View contentView = View.inflate(context, R.layout.dialog_alert, null);
        titleView = contentView.findViewById(R.id.title);
        textView = contentView.findViewById(R.id.text);
        confirm = contentView.findViewById(R.id.confirm);
        cancel = contentView.findViewById(R.id.cancel);

        // Every part starts GONE so that a part the caller never sets takes no space. For example,
        // a dialog given only a message and confirm text shows no title and no cancel button.
        titleView.setVisibility(View.GONE);
        textView.setVisibility(View.GONE);
        confirm.setVisibility(View.GONE);
        cancel.setVisibility(View.GONE);

        setCancelable(true);
        // -1 is MATCH_PARENT for both width and height, so the content view fills the dialog
        // window.
        setContentView(contentView, new LinearLayout.LayoutParams(-1, -1));
    }

    /**
     * A title that Utils.isEmpty rejects hides the title row instead of showing a blank one. A
     * later call with text makes the row visible again.
     */
    public PuAlertDialog setTitle(String title) {
        if (Utils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }
        return this;
    }

    /**
     * Resolves the string resource, then applies the same empty-hides rule as the CharSequence
     * overload.
     */
    public PuAlertDialog setDesc(int resId) {
        return setDesc(getContext().getString(resId));
    }

    /**
     * Takes a CharSequence, so styled text keeps its spans. Null or zero length hides the message.
     */
    public PuAlertDialog setDesc(CharSequence text) {
        if (text == null || text.length() == 0) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        }
        return this;
    }

    /**
     * Gravity is applied only when there is text. An empty call hides the message and leaves any
     * earlier gravity in place.
     */
    public PuAlertDialog setDesc(CharSequence text, int gravity) {
        if (text == null || text.length() == 0) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(text);
            textView.setGravity(gravity);
            textView.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public TextView getDescTextView() {
        return textView;
    }

    public TextView getCancel() {
        return cancel;
    }

    public PuAlertDialog setConfirmListener(int resId, final View.OnClickListener onClickListener) {
        return setConfirmListener(getContext().getString(resId), onClickListener);
    }

    /**
     * Each call replaces the button's previous click listener, so only the last one set takes
     * effect.
     */
    public PuAlertDialog setConfirmListener(String text, final View.OnClickListener onClickListener) {
        confirm.setText(text);
        confirm.setVisibility(View.VISIBLE);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the dialog is already closed when the caller's listener
                // runs. A null listener makes the button a plain close button.
                PuAlertDialog.this.dismiss();
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
            }
        });
        return this;
    }

    public PuAlertDialog setCancelListener(int resId, final View.OnClickListener onClickListener) {
        return setCancelListener(getContext().getString(resId), onClickListener);
    }

    /**
     * Works like the confirm setter, with the same dismiss-first order and null handling. Back or
     * an outside touch still closes the dialog (setCancelable(true) in the constructor), but that
     * path does not run this listener.
     */
    public PuAlertDialog setCancelListener(String text, final View.OnClickListener onClickListener) {
        cancel.setText(text);
        cancel.setVisibility(View.VISIBLE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PuAlertDialog.this.dismiss();
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
            }
        });
        return this;
    }

    /**
     * One-button notice; an empty title or message is simply hidden.
     */
    public static PuAlertDialog showDialog(Activity activity, String title, CharSequence msg, View.OnClickListener ok) {
        PuAlertDialog dialog = new PuAlertDialog(activity)
            .setTitle(title)
            .setDesc(msg)
            .setConfirmListener("确认", ok);
        dialog.show();
        return dialog;
    }

    /**
     * 提示用户是否退出编辑
     */
    public static PuAlertDialog showExitEditDialog(Activity activity, View.OnClickListener ok) {
        PuAlertDialog dialog = new PuAlertDialog(activity)
            .setTitle("提示")
            .setDesc("是否退出编辑")
            .setConfirmListener("确认", ok);
        // Clearing the minimum height lets a short message shrink to its text instead of keeping
        // any minimum height the layout sets.
        dialog.getDescTextView().setMinHeight(0);
        dialog.show();
        return dialog;
    }

    /**
     * 要求权限的dialog
     */
    public static PuAlertDialog showPermissionsDialog(Activity activity, String permission, PermissionRequest permissionRequest) {
        // Refusing calls cancel() and agreeing calls proceed() on the PermissionRequest, each
        // after the dialog is dismissed. A Back press closes the dialog without calling either.
        PuAlertDialog dialog = new PuAlertDialog(activity)
                .setTitle("提示")
                .setDesc(permission)
                .setCancelListener("拒绝", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        permissionRequest.cancel();
                    }
                })
                .setConfirmListener("同意请求", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        permissionRequest.proceed();
                    }
                });
        dialog.getDescTextView().setMinHeight(0);
        dialog.show();
        return dialog;
    }

    /**
     * 要求本地权限的dialog
     */
    public static PuAlertDialog showPermissionsDialog(Activity activity, String permission, String[] permissionRequest) {
        // Agreeing asks the system for the given permissions through ActivityCompat with request
        // code 520, so the result reaches the activity's onRequestPermissionsResult under that
        // code. Refusing only closes the dialog.
        PuAlertDialog dialog = new PuAlertDialog(activity)
                .setTitle("提示")
                .setDesc(permission)
                .setCancelListener("拒绝", null)
                .setConfirmListener("同意请求", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityCompat.requestPermissions(activity, permissionRequest, 520);
                    }
                });
        dialog.getDescTextView().setMinHeight(0);
        dialog.show();
        return dialog;
    }

    /**
     * 登出提示，文本中的电话号码可点击拨打
     */
    public static void showSignOutDialog(final Activity mActivity) {

        // The message comes from a string resource, and it must contain the exact dashed number
        // text searched below for the link span to land on it.
        final String desc = mActivity.getString(R.string.dialog_sign_out_text);

        PuAlertDialog dialog = new PuAlertDialog(mActivity);
        // Not cancelable, so Back and outside touches do nothing. The user must press one of the
        // two buttons, and both go to the login screen.
        dialog.setCancelable(false);
        final SpannableString spanText = new SpannableString(desc);
        // The span draws its text in the paint's link color with an underline, and a tap dials
        // through CallUtils.
        ClickableSpan p = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(true);
            }

            @Override
            public void onClick(View view) {
                CallUtils.call(view.getContext(), "4000000000");
            }
        };
        //set text and handle click event
        spanText.setSpan(p, desc.indexOf("400-000-0000"), desc.indexOf("400-000-0000") + "400-000-0000".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // The text is set directly rather than through setDesc. LinkMovementMethod is then
        // attached so the ClickableSpan receives taps; without it the text would render but not
        // react.
        dialog.textView.setVisibility(View.VISIBLE);
        dialog.textView.setText(spanText);
        dialog.textView.setMovementMethod(LinkMovementMethod.getInstance());

        dialog.setCancelListener("退出", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.toLoginActivity(mActivity);
            }
        });
        // Only the cancel button's text color changes, to the app's primary color.
        dialog.getCancel().setTextColor(mActivity.getResources().getColor(R.color.colorPrimary));

        dialog.setConfirmListener("重新登录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.toLoginActivity(mActivity);
            }
        });

        dialog.show();
    }

    /**
     * 登录过期
     */
    public static void showSidExpireDialog(Activity mActivity) {
        PuAlertDialog dialog = new PuAlertDialog(mActivity);
        // Not cancelable; the single button is the only way out, and it leads to the login screen.
        dialog.setCancelable(false);

        dialog.textView.setVisibility(View.VISIBLE);
        dialog.textView.setText("登录已过期，请重新登录");
        dialog.textView.setMovementMethod(LinkMovementMethod.getInstance());

        dialog.setConfirmListener("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.toLoginActivity(mActivity);
            }
        });

        dialog.show();
    }

    /**
     * 未连接IM服务器
     */
    public static void showDisconnectChatDialog(Activity activity) {
        final PuAlertDialog dialog = new PuAlertDialog(activity);
        dialog.setTitle("提示");
        dialog.setDesc("未连接上聊天服务器，您可能需要重新登录！");
        dialog.setConfirmListener("重新登录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button logs the user out through the application instance, passing a reason
                // string, rather than opening the login screen directly.
                BaseApplication.getInstance().userLogout("未连接聊天服务器");
            }
        });
        dialog.show();
    }

    public static void showMobileDataNoticeDialog(Context context, View.OnClickListener ok) {
        showMobileDataNoticeDialog(context, ok, null);
    }

    /**
     * The cancel listener may be null, as the two-argument overload passes; the cancel button then
     * only closes the dialog.
     */
    public static void showMobileDataNoticeDialog(Context context, View.OnClickListener ok, View.OnClickListener cancel) {
        new PuAlertDialog(context)
            .setTitle("提示")
            .setDesc("您正在使用移动流量，是否继续？")
            .setCancelListener("取消", cancel)
            .setConfirmListener("确认", ok)
            .show();
    }

    public static void showAbandonNoticeDialog(Activity activity, View.OnClickListener ok) {
        showAbandonNoticeDialog(activity, "是否放弃编辑", ok);
    }

    /**
     * The negative button only closes the dialog; the positive button runs ok after dismissal.
     */
    public static void showAbandonNoticeDialog(Activity activity, String desc, View.OnClickListener ok) {
        new PuAlertDialog(activity)
            .setTitle("提示")
            .setDesc(desc)
            .setCancelListener("否", null)
            .setConfirmListener("是", ok)
            .show();
    }

    public static void showVoiceSmsDialog(Context context) {
        // Confirm has a null listener, so it only closes the dialog.
        new PuAlertDialog(context)
            .setTitle("提示")
            .setDesc(R.string.voice_sms_notice)
            .setConfirmListener("确认", null)
            .show();
    }

}
