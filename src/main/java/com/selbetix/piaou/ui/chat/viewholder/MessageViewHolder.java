/*
 * Base view holder for one chat message row. The adapter builds a subclass, whose constructor
 * calls initView to find the shared header views and wire the avatar, name and retry clicks. The
 * adapter then calls bindData for each position. bindData stores the message and registers
 * emCallBack as its status callback, then fills the timestamp, unread split line, avatar and nick,
 * the subclass content, the progress state and the read receipt, in that order. The message field
 * is the state shared by every listener and callback, so each of them acts on the message bound
 * most recently. The static timestamp and split-line helpers are also reused by holders that do
 * not extend this class.
 */
package com.selbetix.piaou.ui.chat.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.exceptions.HyphenateException;
import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.storage.db.UserInfoDbService;
import com.selbetix.piaou.ui.chat.ChatActivity;
import com.selbetix.piaou.ui.chat.adapter.MessageAdapter;
import com.selbetix.piaou.utils.CallUtils;
import com.selbetix.piaou.utils.ClipboardUtil;
import com.selbetix.piaou.utils.ContactUtils;
import com.selbetix.piaou.utils.DateUtils;
import com.selbetix.piaou.utils.ImageDisplayWrapper;
import com.selbetix.piaou.utils.UITools;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.widget.dialog.PuItemSelectDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Subclasses must run initView before bindData, because bindData writes to usernameView and to the
 * other views that initView looks up.
 */
public abstract class MessageViewHolder extends RecyclerView.ViewHolder {
    private TextView timeStampView;
    private ImageView userAvatarView;

    private TextView usernameView;

    private ImageView statusView;
    private View unreadMsgSplitLine;
    protected ProgressBar progressBar;
    /**
     * Package-private so subclass layouts can supply it, and never assigned here. Every use
     * null-checks it, so layouts without a percentage label still work.
     */
    TextView percentageView;

    MessageAdapter messageAdapter;
    /**
     * Assigned by bindData and read later by every click listener and by emCallBack, so it always
     * refers to the row's current binding.
     */
    public EMMessage message;
    /**
     * Filled by setAvatarAndNick with either the current user or the sender's contact info,
     * depending on the message direction.
     */
    protected UserInfo userInfo;

    MessageViewHolder(View itemView, MessageAdapter messageAdapter) {
        super(itemView);
        this.messageAdapter = messageAdapter;
    }

    /**
     * statusView is null-checked because some layouts lack it. The other views are used without
     * checks, so every subclass layout must contain them.
     */
    public void initView() {
        usernameView = itemView.findViewById(R.id.tv_username);
        timeStampView = itemView.findViewById(R.id.timestamp);
        unreadMsgSplitLine = itemView.findViewById(R.id.unread_msg_split_line);
        userAvatarView = itemView.findViewById(R.id.iv_userhead);
        progressBar = itemView.findViewById(R.id.progress_bar);
        statusView = itemView.findViewById(R.id.msg_status);
        // In a group chat shown inside ChatActivity, a long press on the avatar inserts an @
        // mention. The name comes from the py_realname attribute, or else from the local user
        // database by the uid converted from the sender's ease id. It returns true so the press is
        // consumed and the normal click does not also fire.
        userAvatarView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (message.getChatType() == EMMessage.ChatType.GroupChat) {
                    if (itemView.getContext() instanceof ChatActivity) {
                        String realName = message.getStringAttribute("py_realname", "");
                        if (Utils.isEmpty(realName)) {
                            realName = UserInfoDbService
                                    .getUserInfo(ContactUtils.easeIdToUid(message.getFrom()))
                                    .getRealname();
                        }
                        // The mention is inserted only when a non-empty name was found.
                        if (Utils.isNotEmpty(realName))
                            ((ChatActivity) itemView.getContext())
                                    .atSomeOne(message.getFrom(), realName);
                    }
                }
                // This stat is recorded on every long press, even outside group chats.
                CommonStats.stats(itemView.getContext(), CommonStats.聊天_消息_长按头像AT);

                return true;
            }
        });

        userAvatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Neither of these two fixed sender ids opens a user detail page. setAvatarAndNick
                // gives both of them the same built-in avatar drawable.
                if (Utils.equals(message.getFrom(), "erv6rf_100000000")) {
                    return;
                }

                if (Utils.equals(message.getFrom(), "erv6rf_100000001")) {
                    return;
                }

                CommonStats.stats(itemView.getContext(), CommonStats.聊天_好友详情);

                ActivityLauncher.toUserDetailActivity(v.getContext(),
                        ContactUtils.easeIdToUid(message.getFrom()), "", "聊天页面");
            }
        });

        usernameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The call happens only when the message carries py_phone. That phone is also what
                // gets appended to the name in group chats.
                String phone = message.getStringAttribute("py_phone", "");

                if (Utils.isNotEmpty(phone)) {
                    CallUtils.call(itemView.getContext(), ContactUtils.easeIdToUid(message.getFrom()),
                            message.getStringAttribute("py_realname", ""),
                            message.getStringAttribute("py_phone", ""),
                            "聊天_消息_拨打电话");
                    CommonStats.stats(itemView.getContext(), CommonStats.聊天_消息_拨打电话);
                }
            }
        });

        // statusView is the failure icon, and refreshProgressState shows it only for FAIL. Tapping
        // it resets the same message object to CREATE and sends it again. notifyDataSetChanged
        // then rebinds the rows, so the icon follows the new status.
        if (statusView != null) {
            statusView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    message.setStatus(EMMessage.Status.CREATE);
                    EMClient.getInstance().chatManager().sendMessage(message);
                    messageAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * The menu is built on each press: copy appears only for text bodies, and delete always
     * appears. A text message gives two options and an image gives only delete. A null view is
     * ignored.
     */
    void setLongClickOptionView(final View view) {
        if (view == null) {
            return;
        }
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                List<String> options = new ArrayList<>();

                if (message.getBody() instanceof EMTextMessageBody) {
                    options.add("复制");
                }
                options.add("删除");

                String[] os = new String[options.size()];
                options.toArray(os);

                PuItemSelectDialog.showDialog(v.getContext(), os, new PuItemSelectDialog.OnSelectedListener() {
                    @Override
                    public void onSelected(Context context, int index, String option) {
                        // Delete removes the message from the SDK conversation found by the
                        // adapter's ease username, then from the adapter list. If no conversation
                        // is found, nothing is removed. A toast showing the chosen option text
                        // follows every selection.
                        if(Utils.equals(option, "删除")) {
                            EMConversation conversation = EMClient.getInstance()
                                    .chatManager().getConversation(messageAdapter.getEaseUsername());
                            if (conversation != null) {
                                conversation.removeMessage(message.getMsgId());
                                messageAdapter.removeMessage(message);
                            }
                        } else if (Utils.equals(option, "撤回")) {
                        } else if (Utils.equals(option, "复制")) {
                            if (message.getBody() instanceof EMTextMessageBody) {
                                String content = ((EMTextMessageBody) message.getBody()).getMessage();
                                ClipboardUtil.copyToClipboard(itemView.getContext(), content);
                            }
                        }
                        UITools.showToast(itemView.getContext(), option);
                    }
                });
                return true;
            }
        });
    }

    /**
     * One callback per holder, registered on each bound message. Each handler posts to itemView so
     * that the view changes run on the UI thread, and each reads the holder's current message
     * field.
     */
    protected EMCallBack emCallBack = new EMCallBack() {

        @Override
        public void onSuccess() {
            itemView.post(new Runnable() {
                public void run() {
                    refreshContent();
                    refreshProgressState();
                }
            });
        }

        @Override
        public void onProgress(final int progress, String status) {
            itemView.post(new Runnable() {
                public void run() {
                    if(progressBar != null) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    if(percentageView != null) {
                        percentageView.setVisibility(View.VISIBLE);
                        percentageView.setText(progress + "%");
                    }
                }
            });
        }

        @Override
        public void onError(final int code, String error) {
            itemView.post(new Runnable() {
                public void run() {
                    // A toast appears only when the message's status really is FAIL. The three
                    // listed codes each get their own text, and any other code gets the send-fail
                    // text joined with the connection-failure text.
                    if (message.status() == EMMessage.Status.FAIL) {
                        Context context = itemView.getContext();

                        if (code == 210) {
                            UITools.showToast(context, "你们已经不是好友了");
                        } else if (code == 602) {
                            UITools.showToast(context, "您未加入此群");
                        } else if (code == 600) {
                            UITools.showToast(context, "该群已无效");
                        } else {
                            UITools.showToast(context, context.getString(R.string.send_fail) + context.getString(R.string.connect_failuer_toast));
                        }
                    }
                    // The content and the progress state are refreshed whatever the status is, so
                    // a failed send drops its spinner and shows the retry icon.
                    refreshContent();
                    refreshProgressState();
                }
            });
        }
    };

    /**
     * usernameView is hidden first, so that only setAvatarAndNick can show it again for group
     * chats. A recycled row therefore never keeps an old name. For a null message the method stops
     * right after that, leaving the other views as they were.
     */
    public void bindData(int position, List<EMMessage> messages) {
        message = messages.get(position);
        usernameView.setVisibility(View.GONE);

        if(message == null) {
            return;
        }
        // Registering here replaces any callback the message had before, so its progress now
        // drives this holder.
        message.setMessageStatusCallback(emCallBack);
        // 设置消息时间戳，提示间隔
        setTimeStampView(timeStampView, position, message, messages);
        // 设置未读分割线，有未读消息的上方显示
        setUnreadMsgSplitLine(unreadMsgSplitLine, itemView, message);
        // 设置用户头像和昵称
        setAvatarAndNick();
        // 刷新消息内容视图，不同的消息类型实现不同
        refreshContent();
        // 刷新消息发送进度状态
        refreshProgressState();
        // 已读回执
        ackMessageRead();
    }

    abstract void refreshContent();

    /**
     * A read receipt is sent only for received, not-yet-acked, one-to-one chat messages. A
     * HyphenateException is printed and otherwise ignored.
     */
    private void ackMessageRead() {
        if(message.direct() == EMMessage.Direct.RECEIVE
                && !message.isAcked()
                && message.getChatType() == EMMessage.ChatType.Chat) {
            try {
                EMClient.getInstance().chatManager().ackMessageRead(message.getFrom(), message.getMsgId());
            } catch (HyphenateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sent messages use the current user's avatar, plus their real name in group chats. The two
     * fixed sender ids get a built-in drawable. Everyone else is resolved through ContactUtils,
     * with an empty profile when no owner is found.
     */
    private void setAvatarAndNick() {
        if (message.direct() == EMMessage.Direct.SEND) {
            if(message.getChatType() == EMMessage.ChatType.GroupChat) {
                userInfo = UserInfoDbService.getCurrentUser();
                if(userInfo != null) {
                    usernameView.setText(userInfo.getRealname());
                    usernameView.setVisibility(View.VISIBLE);
                }
            }

            UserInfo currentUser = UserInfoDbService.getCurrentUser();
            // An empty string is passed when no current user is stored.
            ImageDisplayWrapper.displayCircleAvatar(userAvatarView, currentUser != null ? currentUser.getProfile() : "");
        } else if(Utils.equals(message.getFrom(), "erv6rf_100000000")) {
            ImageDisplayWrapper.displayCircleAvatar(userAvatarView, R.drawable.image_avatar_customer_service);
        } else if(Utils.equals(message.getFrom(), "erv6rf_100000001")) {
            ImageDisplayWrapper.displayCircleAvatar(userAvatarView, R.drawable.image_avatar_customer_service);
        } else {
            userInfo = ContactUtils.getMessageOwner(message);
            if(userInfo != null) {
                if(message.getChatType() == EMMessage.ChatType.GroupChat) {
                    usernameView.setText(ContactUtils.getContactName(userInfo));
                    usernameView.setVisibility(View.VISIBLE);
                }

                ImageDisplayWrapper.displayCircleAvatar(userAvatarView, userInfo.getProfile());
            } else {
                ImageDisplayWrapper.displayCircleAvatar(userAvatarView, "");
            }
        }

        // In group chats a py_phone attribute is appended as HTML, so a name "Alice" becomes
        // "Alice - " followed by the phone in blue. Tapping the name then dials it.
        if (message.getChatType() == EMMessage.ChatType.GroupChat){
            String phone = message.getStringAttribute("py_phone", "");

            if (Utils.isNotEmpty(phone)) {
                usernameView.setText(Html.fromHtml(Utils.text(usernameView) + " - " + Utils.fontBlue(phone)));
            }

        }
    }

    /**
     * All three indicators are hidden first, and then only the ones the status needs are shown.
     * FAIL shows the retry icon, INPROGRESS shows the bar and the percentage, and CREATE, SUCCESS
     * and any other status leave all three hidden.
     */
    private void refreshProgressState() {
        if (progressBar != null) {
            progressBar.setVisibility(View.INVISIBLE);
        }

        if (percentageView != null) {
            percentageView.setVisibility(View.INVISIBLE);
        }

        if(statusView != null) {
            statusView.setVisibility(View.INVISIBLE);
        }

        switch (message.status()) {
            case CREATE:

                break;
            case SUCCESS:

                break;
            case FAIL:
                if (statusView != null) {
                    statusView.setVisibility(View.VISIBLE);
                }
                break;
            case INPROGRESS:
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                if (percentageView != null) {
                    percentageView.setVisibility(View.VISIBLE);
                }

                break;
            default:

                break;
        }
    }

    /**
     * The first row always shows its time. Any later row hides it when DateUtils.isCloseEnough
     * matches the previous row's time. For example, position 3 shows a time only if it is not
     * close to position 2, and a null previous message also shows the time.
     */
    static void setTimeStampView(TextView timeStampView, int position, EMMessage message, List<EMMessage> messages) {
        if(timeStampView != null) {
            if(position == 0) {
                timeStampView.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
                timeStampView.setVisibility(View.VISIBLE);
            }else{
                EMMessage prevMessage = messages.get(position - 1);
                if(prevMessage != null && DateUtils.isCloseEnough(message.getMsgTime(), prevMessage.getMsgTime())){
                    timeStampView.setVisibility(View.GONE);
                }else{
                    timeStampView.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
                    timeStampView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * The line is hidden by default. It shows only on the row whose message id equals the
     * first-unread id tagged on ChatActivity's unread bubble, and both the count tag and the id
     * tag must be set. That bubble is then dismissed once the row is reached.
     */
    static void setUnreadMsgSplitLine(View view, View itemView, EMMessage message) {
        if(view == null) {
            return;
        }

        view.setVisibility(View.GONE);
        if(itemView.getContext() instanceof ChatActivity) {
            ChatActivity chatActivity = (ChatActivity) itemView.getContext();
            TextView ui_unreadMsgBubble = chatActivity.getUnreadMsgBubbleView();
            if(ui_unreadMsgBubble != null
                    && ui_unreadMsgBubble.getTag(R.id.tag_unread_message_count) != null
                    && ui_unreadMsgBubble.getTag(R.id.tag_first_unread_message_id) != null) {
                if(Utils.equals((String) ui_unreadMsgBubble.getTag(R.id.tag_first_unread_message_id), message.getMsgId())
                    ) {
                    view.setVisibility(View.VISIBLE);
                    chatActivity.dismissUnreadMsgBubble();
                }
            }
        }
    }
}
