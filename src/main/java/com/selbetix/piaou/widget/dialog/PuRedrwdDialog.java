/*
 * Shows a preview dialog for a redrwd chat message, or goes straight to its detail screen,
 * depending on server preview data. showDialog decides which path to take. For group chats and for
 * messages sent by someone else, it builds the dialog, fills in the sender's name and avatar, and
 * reveals only the controls that match the claim state. For the user's own one-to-one message, it
 * opens the detail activity instead. Tapping the open icon calls openEnvelope, which asks the
 * server to open the message and then either moves on to details or shows the refusal text in
 * place. markRedrwdOpened writes state onto the chat message, saves it and broadcasts a change
 * event.
 */
package com.selbetix.piaou.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.BusProvider;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.MessageRedrwdBody;
import com.selbetix.piaou.bean.MessageRedrwdOpenNoticeBody;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.event.CommonEvent;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.result.RedrwdOpenResult;
import com.selbetix.piaou.net.result.RedrwdPreviewResult;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.ui.chat.ChatActivity;
import com.selbetix.piaou.utils.ContactUtils;
import com.selbetix.piaou.utils.DisplayUtils;
import com.selbetix.piaou.utils.ImageDisplayWrapper;
import com.selbetix.piaou.utils.NumberUtils;
import com.selbetix.piaou.utils.UITools;
import com.selbetix.piaou.utils.Utils;

import retrofit2.Response;

public class PuRedrwdDialog extends Dialog {
    private ImageView avatarView = null;
    private ImageView openIcon = null;
    private ImageView bottomIcon = null;
    private TextView nameView = null;
    private TextView contentText = null;
    private TextView toDetail = null;
    private TextView noticeText = null;
    private ScaleAnimation openAnimation;
    private Activity activity;
    private EMMessage message;
    /**
     * Set only by showDialog. Until then, the open and detail handlers refuse to act.
     */
    private MessageRedrwdBody redrwdBody;
    /**
     * Becomes true only when the preview's reject code is -2. It is passed through to every launch
     * of the detail activity.
     */
    boolean hasExpired;
    View root;

    /**
     * This constructor skips inflation, so every view field stays null and activity is unset.
     */
    protected PuRedrwdDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Inflates the layout once and wires the open, detail and close handlers. activity is kept for
     * toasts, stats, launching screens and the network callback.
     */
    public PuRedrwdDialog(Activity activity, int theme) {
        super(activity, theme);
        this.activity = activity;
        root = View.inflate(activity, R.layout.dialog_redrwd, null);
        avatarView = root.findViewById(R.id.avatar);
        avatarView = root.findViewById(R.id.avatar);
        nameView = root.findViewById(R.id.name_text);
        toDetail = root.findViewById(R.id.to_detail);
        openIcon = root.findViewById(R.id.open_icon);
        noticeText = root.findViewById(R.id.notice_text);
        contentText = root.findViewById(R.id.content_text);
        bottomIcon = root.findViewById(R.id.bottom_icon);

        nameView.setVisibility(View.VISIBLE);
        openIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening requires a ChatActivity host, because openEnvelope casts activity to it
                // for the callback. It also needs a body with a non-empty id, since that id is
                // sent to the server.
                if (PuRedrwdDialog.this.activity instanceof ChatActivity
                        && redrwdBody != null && !Utils.isEmpty(redrwdBody.getId())) {
                    // Scales the width from 1 to 0 around the icon's horizontal centre, then
                    // reverses, and repeats with no end, so the icon appears to flip until a
                    // response cancels it. For example, a 120px icon pivots at x=60.
                    openAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 1.0f, v.getWidth() / 2, 0f);
                    openAnimation.setDuration(250);
                    openAnimation.setRepeatCount(Animation.INFINITE);
                    openAnimation.setRepeatMode(Animation.REVERSE);
                    v.startAnimation(openAnimation);
                    CommonStats.stats(PuRedrwdDialog.this.activity, CommonStats.红包预览_拆红包);
                    openEnvelope();
                } else {
                    UITools.showToast(activity, "参数不足");
                }
            }
        });
        toDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail link does nothing before showDialog has attached a body.
                if (redrwdBody == null) {
                    return;
                }
                CommonStats.stats(activity, CommonStats.红包预览_查看领取详情);
                ActivityLauncher.toRedrwdDetailActivity(activity,
                        PuRedrwdDialog.this.message, hasExpired);
                dismiss();
            }
        });
        root.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonStats.stats(activity, CommonStats.红包预览_关闭);
                dismiss();
            }
        });
        setCancelable(true);
        // Fixed size of 325 by 435 dp, converted to pixels.
        setContentView(root, new LinearLayout.LayoutParams(DisplayUtils.$dp2px(325), DisplayUtils.$dp2px(435)));
    }

    public PuRedrwdDialog(Activity activity) {
        this(activity, R.style.RedrwdCommonDialog);
    }


    private void openEnvelope() {
        // Disabling the icon blocks a second request while one is pending. Both callbacks enable
        // it again and stop the flip.
        openIcon.setEnabled(false);
        RestClient.chatApi().redrwdOpen(BaseApplication.sid(), redrwdBody.getId())
                .enqueue(new PuCallback<RedrwdOpenResult>((ChatActivity) activity) {
                    @Override
                    public void onSuccess(Response<RedrwdOpenResult> response) {
                        if (openAnimation != null) {
                            openAnimation.cancel();
                        }
                        if (openIcon != null) {
                            openIcon.setEnabled(true);
                        }
                        RedrwdOpenResult r = response.body();
                        // A missing body or data returns after the animation reset, leaving the
                        // dialog open with the icon usable again.
                        if (r == null || r.data == null || redrwdBody == null) {
                            return;
                        }
                        // A positive amount means the claim succeeded. The code notifies listeners
                        // with the message owner, marks the message, shows details and closes the
                        // dialog.
                        if (r.data.recordAmount > 0) {
                            UserInfo from = ContactUtils.getMessageOwner(message);
                            if (from != null) {
                                BusProvider.post(new CommonEvent.RedrwdOpenEvent(new
                                        MessageRedrwdOpenNoticeBody(from)));
                            }
                            markRedrwdOpened(message, "红包已领取");
                            ActivityLauncher.toRedrwdDetailActivity(activity, message, hasExpired);
                            dismiss();
                        } else {
                            // A non-positive amount is a refusal code from -1 to -4, and each maps
                            // to its own text. Zero or any other value gives empty text.
                            String msg = r.data.recordAmount == -1 ? "无权领取" :
                                    r.data.recordAmount == -2 ? "该红包已超过24小时\n已过期" :
                                            r.data.recordAmount == -3 ? "手慢了，红包派完了" :
                                                    r.data.recordAmount == -4 ? "重复领取"
                                                            : "";
                            contentText.setText(msg);
                            // Hiding the icon prevents another attempt after a refusal. The
                            // message is still marked, but with the detail state text.
                            openIcon.setVisibility(View.GONE);
                            markRedrwdOpened(message, "红包详情");
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        UITools.showToast(activity, errorMsg);
                        if (openAnimation != null) {
                            openAnimation.cancel();
                        }
                        if (openIcon != null) {
                            openIcon.setEnabled(true);
                        }
                    }
                });
    }

    public static void showDialog(Activity activity, final EMMessage message,
                                  RedrwdPreviewResult.Data data) {
        // Converts the sender's id with easeIdToUid and compares it with the logged-in uid to tell
        // whether the message is the user's own.
        final int msgFrom = ContactUtils.easeIdToUid(message.getFrom());
        final int pyUserId = BaseApplication.uid();
        final boolean myMsg = msgFrom == pyUserId;
        final boolean isGroup = message.getChatType() == EMMessage.ChatType.GroupChat;
        final boolean alreadyRecord = data.alreadyRecord;
        // canRecord is the inverse of rejectRecord. Its branch below therefore handles the cases
        // the server refused, using rejectRecordCase.
        final boolean canRecord = !data.rejectRecord;
        final int code = data.rejectRecordCase;

        MessageRedrwdBody body = Utils.parseMessageRedrwdBody(message);
        // Returns without any UI if the message carries no parsable body.
        if (body == null) {
            return;
        }

        // A dialog is shown for every group message, including the user's own, and for one-to-one
        // messages from others.
        if (isGroup || !myMsg) {
            PuRedrwdDialog dialog = new PuRedrwdDialog(activity);
            dialog.message = message;
            // All optional controls start hidden. Each branch below reveals only what its case
            // needs.
            dialog.noticeText.setVisibility(View.INVISIBLE);
            dialog.bottomIcon.setVisibility(View.INVISIBLE);
            dialog.openIcon.setVisibility(View.INVISIBLE);
            dialog.toDetail.setVisibility(View.INVISIBLE);
            UserInfo from = ContactUtils.getMessageOwner(message);

            // With no known owner, placeholder text and a placeholder avatar are shown.
            if (from == null) {
                dialog.nameView.setText("--");
                ImageDisplayWrapper.displayCircleAvatar(dialog.avatarView, "-");
            } else {
                dialog.nameView.setText(ContactUtils.getContactName(from));
                ImageDisplayWrapper.displayCircleAvatar(dialog.avatarView, from.getProfile());
            }
            dialog.redrwdBody = body;
            // The default text is the message's own content. The claimed and refused branches
            // overwrite it.
            dialog.contentText.setText(dialog.redrwdBody.getContent());
            //已领取
            if (alreadyRecord) {
                // Already claimed: the claimed amount is shown at 40sp with the details link and
                // no open button.
                dialog.contentText.setText(NumberUtils.formatRedrwdMoney(data.amountRecord));
                dialog.contentText.setTextSize(40f);
                dialog.toDetail.setVisibility(View.VISIBLE);
            } else if (canRecord) {
                // Refused: every code shows the details link and marks the message with the detail
                // state. Only -2 also sets hasExpired, and only -2 and -3 replace the text.
                if (code == -1) {
                    dialog.toDetail.setVisibility(View.VISIBLE);
                } else if (code == -2) {
                    dialog.hasExpired = true;
                    dialog.contentText.setText("该红包已超过24小时\n已过期");
                    dialog.toDetail.setVisibility(View.VISIBLE);
                } else if (code == -3) {
                    dialog.contentText.setText("手慢了，红包派完了");
                    dialog.toDetail.setVisibility(View.VISIBLE);
                } else {
                    dialog.toDetail.setVisibility(View.VISIBLE);
                }
                markRedrwdOpened(message, "红包详情");
            } else {
                // Still claimable: the open button and bottom icon appear. For the user's own
                // group message, the details link is added and the bottom icon is hidden again.
                dialog.bottomIcon.setVisibility(View.VISIBLE);
                dialog.openIcon.setVisibility(View.VISIBLE);
                if (isGroup && myMsg) {
                    dialog.toDetail.setVisibility(View.VISIBLE);
                    dialog.bottomIcon.setVisibility(View.INVISIBLE);
                }
            }
            dialog.show();
        } else {
            // Own one-to-one message: no dialog is shown. Codes -2 and -3 mark the message, and -2
            // also passes hasExpired as true.
            boolean hasExpired = false;
            if (code == -2) {
                hasExpired = true;
            }
            if (code == -2 || code == -3) {
                markRedrwdOpened(message, "红包详情");
            }
            ActivityLauncher.toRedrwdDetailActivity(activity, message, hasExpired);
        }

    }


    private static void markRedrwdOpened(EMMessage message, String stateText) {
        // Both attributes are set before updateMessage so that the saved copy includes them. The
        // event is posted last so that listeners read the updated message.
        message.setAttribute("py_redrwd_opened", true);
        message.setAttribute("py_redrwd_state_text", stateText);
        EMClient.getInstance().chatManager().updateMessage(message);
        BusProvider.post(new CommonEvent.MessageChangedEvent());
    }

}
