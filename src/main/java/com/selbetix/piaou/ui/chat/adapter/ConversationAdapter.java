package com.selbetix.piaou.ui.chat.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.ConversationBean;
import com.selbetix.piaou.bean.ConversationStableItem;
import com.selbetix.piaou.bean.ExtField;
import com.selbetix.piaou.bean.LatestMessageType;
import com.selbetix.piaou.bean.MessageRedrwdBody;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.result.GetUserInfoResult;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.storage.cache.LatestMessageCache;
import com.selbetix.piaou.storage.db.UserInfoDbService;
import com.selbetix.piaou.ui.chat.ChatUtils;
import com.selbetix.piaou.ui.chat.contract.ConversationContract;
import com.selbetix.piaou.utils.ContactUtils;
import com.selbetix.piaou.utils.DateFormatUtils;
import com.selbetix.piaou.utils.EaseCommonUtils;
import com.selbetix.piaou.utils.ImageDisplayWrapper;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.utils.ViewUtils;
import com.selbetix.piaou.utils.keyboard.filter.EmojiFilter;
import com.selbetix.piaou.widget.AttestIconView;
import com.selbetix.piaou.widget.dialog.PuItemSelectDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Conversation list. Beans of type 1 are fixed entries such as new friends or contacts. Other
 * types wrap a chat conversation.
 */
public class ConversationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ConversationContract.Presenter presenter;
    private Activity activity;
    /**
     * Only checked for being above 0. It shows an empty-text marker on the message-center row, not
     * a number.
     */
    public int helperMsgUnreadCount = 0;

    public ConversationAdapter(Activity activity, ConversationContract.Presenter presenter) {
        this.activity = activity;
        this.presenter = presenter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_conversaction, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ItemViewHolder) holder).bindData(position);
    }

    @Override
    public int getItemCount() {
        return conversations.size();
    }

    /**
     * Public and mutable. getItemCount reads it on every call, so any change made from outside
     * must be followed by a notify call.
     */
    public List<ConversationBean> conversations = new ArrayList<>();

    class ItemViewHolder extends RecyclerView.ViewHolder {
        ConversationBean conversationBean;
        TextView name;

        AttestIconView attestIcon;
        TextView unreadLabel;
        TextView messageView;
        TextView time;
        ImageView avatar;
        TextView unreadCountBadge;
        TextView unreadDot;
        View msgState;
        View largeLine;


        public ItemViewHolder(View view) {
            super(view);
            initView();
        }


        private void initView() {
            name = (TextView) itemView.findViewById(R.id.name);
            attestIcon = (AttestIconView) itemView.findViewById(R.id.attest_icon);
            unreadLabel = (TextView) itemView.findViewById(R.id.unread_msg_number);
            messageView = (TextView) itemView.findViewById(R.id.message);
            time = (TextView) itemView.findViewById(R.id.time);
            avatar = (ImageView) itemView.findViewById(R.id.avatar);

            unreadCountBadge = (TextView) itemView.findViewById(R.id.helper_unread_state);
            unreadDot = (TextView) itemView.findViewById(R.id.helper_unread_state1);

            msgState = itemView.findViewById(R.id.msg_state);
            largeLine = itemView.findViewById(R.id.large_line);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // type 1: fixed entry, otherwise a chat conversation
                    if (conversationBean.getType() == 1) {
                        ConversationStableItem stableItem = conversationBean.getStableItem();
                        if (stableItem == ConversationStableItem.NEW_FRIENDS) {
                            // A false result from notLoginIntercept stops the click. Nearby and
                            // national users open without this check.
                            if (!ViewUtils.notLoginIntercept(activity)) return;
                            ActivityLauncher.toNewFriendsActivity(itemView.getContext());
                            CommonStats.stats(itemView.getContext(), CommonStats.消息_好友请求);
                            // Opening new friends clears the cached message text. The cached count
                            // is not changed here.
                            LatestMessageCache.get(LatestMessageType.NEW_FRIENDS).setMessage("");
                        } else if (stableItem == ConversationStableItem.CONTACTS) {
                            if (!ViewUtils.notLoginIntercept(activity)) return;
                            ActivityLauncher.toContactsActivity(itemView.getContext());
                            CommonStats.stats(itemView.getContext(), CommonStats.消息_通讯录);
                        } else if (stableItem == ConversationStableItem.NEARBY_USERS) {
                            ActivityLauncher.toNearbyUserActivity(itemView.getContext());
                            CommonStats.stats(itemView.getContext(), CommonStats.消息_附近票友);
                        } else if (stableItem == ConversationStableItem.NATIONAL_USERS) {
                            ActivityLauncher.toCountryUserActivity(itemView.getContext());
                            CommonStats.stats(itemView.getContext(), CommonStats.消息_全国票友);
                        } else if (stableItem ==ConversationStableItem.MESSAGE_SYSTEM) {
                            if (!ViewUtils.notLoginIntercept(activity)) return;
                            CommonStats.stats(itemView.getContext(), CommonStats.我的_消息中心);
                            CommonStats.stats(itemView.getContext(), CommonStats.消息中心);
                            ActivityLauncher.toMessageCenterActivity(itemView.getContext());
                        }
                    } else {
                        if (!ViewUtils.notLoginIntercept(activity)) return;
                        EMConversation conversation= conversationBean.getConversation();
                        ActivityLauncher.toChatActivity(itemView.getContext(), conversation.conversationId(), conversation.getType());
                        if (conversation.getType()== EMConversation.EMConversationType.GroupChat) {
                            CommonStats.stats(itemView.getContext(), CommonStats.消息_聊天会话_群聊);
                        } else {
                            CommonStats.stats(itemView.getContext(), CommonStats.消息_聊天会话);
                        }
                    }
                }
            });
            //长按
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Only type 2 beans get the menu, and only while logged in. Returning false
                    // leaves the long press unhandled.
                    if (conversationBean == null
                            || conversationBean.getType() != 2
                            || !BaseApplication.loginSuccess()) return false;
                    final EMConversation conversation = conversationBean.getConversation();
                    List<String> strlist = new ArrayList<>();
                    ExtField extField = ExtField.buildExtField(conversation);
                    // The first item's label depends on the pinned state. Either label is position
                    // 0 and calls ExtField.setToTop.
                    if (extField.isSetToTop()) {
                        strlist.add(activity.getString(R.string.message_cancel_set_to_top));
                    } else {
                        strlist.add(activity.getString(R.string.message_set_to_top));
                    }
                    strlist.add(activity.getString(R.string.delete_conversation));
                    String[] strings = new String[strlist.size()];
                    strlist.toArray(strings);
                    PuItemSelectDialog.showDialog(view.getContext(), strings, new PuItemSelectDialog.OnSelectedListener() {
                        @Override
                        public void onSelected(Context context, int position, String description) {
                            if (position == 0) {
                                ExtField.setToTop(conversation);
                                refresh();
                            } else if (position == 1) {
                                // Passing true also deletes the conversation's stored messages.
                                EMClient.getInstance().chatManager().deleteConversation(conversation.conversationId(), true);
                                // The row is not removed locally. It disappears only when the
                                // presenter reloads the list.
                                refresh();
                            }
                            // The stats event name comes from the chosen item's text.
                            CommonStats.stats(itemView.getContext(), "消息_" + description);
                        }
                    });
                    return true;
                }
            });
        }

        private void bindData(int position) {
            // A recycled holder may carry state from an earlier row. Everything is reset here
            // because the branches below only turn views on.
            itemView.setBackgroundResource(R.drawable.selector_white);
            largeLine.setVisibility(View.GONE);
            msgState.setVisibility(View.GONE);
            unreadLabel.setVisibility(View.GONE);
            time.setVisibility(View.INVISIBLE);
            unreadCountBadge.setVisibility(View.GONE);
            unreadDot.setVisibility(View.GONE);
            attestIcon.setVisibility(View.GONE);

            // Kept on the holder so that the click handlers act on the row that was last bound.
            conversationBean = conversations.get(position);
            int type = conversationBean.getType();

            if (type == 1) {
                ConversationStableItem stableItem = conversationBean.getStableItem();
                name.setText(stableItem.text);
                ImageDisplayWrapper.displayCircleAvatar(avatar, stableItem.avatarId);
                messageView.setText("");
                if (stableItem == ConversationStableItem.NEW_FRIENDS) {
                    int count = LatestMessageCache.get(LatestMessageType.NEW_FRIENDS).getCount();
                    String lastMsg = LatestMessageCache.get(LatestMessageType.NEW_FRIENDS).getMessage();
                    // Writes the cached text into the shared enum constant, so the value is
                    // visible anywhere NEW_FRIENDS is used.
                    ConversationStableItem.NEW_FRIENDS.lastMessage = lastMsg;
                    if (count > 0) {
                        messageView.setText(lastMsg);
                        // Counts above 99 show as ".." to keep the badge short. For example, 150
                        // gives "..", and 42 gives "42".
                        unreadCountBadge.setText(count > 99 ? ".." : String.valueOf(count));
                        unreadCountBadge.setVisibility(View.VISIBLE);
                    }
                } else if (stableItem == ConversationStableItem.MESSAGE_SYSTEM) {
                    ImageDisplayWrapper.displayCircleAvatar(avatar, stableItem.avatarId);
                    if (helperMsgUnreadCount > 0) {
                        unreadDot.setVisibility(View.VISIBLE);
                        unreadDot.setText("");
                    }
                } else if (stableItem == ConversationStableItem.NATIONAL_USERS) {
                    largeLine.setVisibility(View.VISIBLE);
                }
            } else {
                final EMConversation conversation= conversationBean.getConversation();
                // Without a conversation, only the reset above applies to this row.
                if (conversation == null) return;
                if (conversation.getUnreadMsgCount() > 0) {
                    // show unread message count
                    unreadLabel.setText(conversation.getUnreadMsgCount() > 99 ? ".." : String.valueOf(conversation.getUnreadMsgCount()));
                    unreadLabel.setVisibility(View.VISIBLE);
                }
                final EMMessage lastMessage = conversation.getLastMessage();
                if (lastMessage != null) {
                    ExtField extField = ExtField.buildExtField(conversation);
                    // A pinned conversation replaces the default background set at the top of
                    // bindData.
                    if (extField.isSetToTop()) {
                        itemView.setBackgroundResource(R.drawable.selector_set_to_top);
                    }
                    // A saved draft takes the place of the whole last-message digest, including
                    // the @ and join-request markers.
                    if(Utils.isNotEmpty(extField.getDraft())) {
                        EmojiFilter.spannableEmoticonFilterForConversation(messageView, "[草稿] "+extField.getDraft(), 0);
                    } else {
                        String digestStr = null;
                        // Digest precedence is the red-packet body first, then the
                        // red-packet-opened notice, then the SDK's generic digest.
                        MessageRedrwdBody redrwdBody = Utils.parseMessageRedrwdBody(lastMessage);
                        String redrwdOpenNotice = ChatUtils.getRedrwdOpenNoticeText(lastMessage);
                        if (redrwdBody != null) {
                            digestStr = "[票友红包]"+redrwdBody.getContent();
                        } else if (Utils.isNotEmpty(redrwdOpenNotice)) {
                            digestStr = redrwdOpenNotice;
                        } else {
                            digestStr = EaseCommonUtils.getMessageDigest(lastMessage, itemView.getContext());
                        }

                        if (conversation.getType()== EMConversation.EMConversationType.GroupChat) {
                            // In group system messages, the current user's real name is replaced
                            // by "你". Ordinary group messages get the sender's name as a prefix
                            // instead.
                            if (Utils.isNotEmpty(lastMessage.getStringAttribute("systemMessageContent", ""))) {
                                UserInfo userInfo = UserInfoDbService.getCurrentUser();
                                if (digestStr.contains(userInfo.getRealname())) {
                                    digestStr = digestStr.replace(userInfo.getRealname(), "你");
                                }
                            } else {
                                String fromName = ContactUtils.getContactNameWithoutSystemMessage(lastMessage);
                                if (Utils.isNotEmpty(fromName)) {
                                    digestStr = fromName+": "+digestStr;
                                }
                            }
                        }
                        // Marker precedence is @-mentions, then join requests, then the plain
                        // digest. For example, 3 requests give the prefix "[3人申请加群] ", and the
                        // count is also passed to the emoji filter.
                        if (Utils.isNotEmpty(extField.getAtMeStack())) {
                            EmojiFilter.spannableEmoticonFilterForConversation(messageView, "[有人@我] "+digestStr, 0);
                        } else if (extField.getApplyJoinGroupCount() > 0) {
                            String flag = String.format("[%s人申请加群] ", extField.getApplyJoinGroupCount());
                            EmojiFilter.spannableEmoticonFilterForConversation(messageView, flag+digestStr, extField.getApplyJoinGroupCount());
                        } else {
                            EmojiFilter.spannableEmoticonFilterForConversation(messageView, digestStr, 0);
                        }
                    }
                    time.setText(DateFormatUtils.formatCommonTime(lastMessage.getMsgTime()));
                    time.setVisibility(View.VISIBLE);
                    // The failed-state icon shows only for messages this user sent that ended in
                    // FAIL.
                    if (lastMessage.direct() == EMMessage.Direct.SEND) {
                        if (lastMessage.status() == EMMessage.Status.FAIL) {
                            msgState.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // With no last message, the digest is blank and the time stays hidden.
                    messageView.setText(" ");
                }

                if (conversation.getType() == EMConversation.EMConversationType.GroupChat) {
                    // The name comes from the locally known group. A generic group label is used
                    // when the group is not found.
                    EMGroup group = EMClient.getInstance().groupManager().getGroup(conversation.conversationId());
                    if (group != null) {
                        name.setText(group.getGroupName());
                    } else {
                        name.setText(R.string.group_message);
                    }
                    ImageDisplayWrapper.displayCircleAvatar(avatar, R.drawable.image_avatar_group);
                } else {
                    // These two fixed conversation ids get the customer-service name and avatar
                    // instead of a user lookup.
                    if (Utils.equals(conversation.conversationId(), "erv6rf_100000000")) {
                        name.setText(R.string.conversation_customer_service);
                        ImageDisplayWrapper.displayCircleAvatar(avatar, R.drawable.image_avatar_customer_service);
                    }else if (Utils.equals(conversation.conversationId(), "erv6rf_100000001")) {
                        name.setText(R.string.conversation_fund_customer_service);
                        ImageDisplayWrapper.displayCircleAvatar(avatar, R.drawable.image_avatar_customer_service);
                    } else {
                        int uid = ContactUtils.easeIdToUid(conversation.conversationId());
                        final UserInfo userInfo = UserInfoDbService.getUserInfo(uid);
                        if (userInfo != null) {
                            name.setText(ContactUtils.getContactName(userInfo));
                            attestIcon.bindData(userInfo);
                            attestIcon.setVisibility(View.VISIBLE);
                            ImageDisplayWrapper.displayCircleAvatar(avatar, userInfo.getProfile());
                        } else {
                            // An unknown user shows a loading label and the default avatar while
                            // being fetched. On success the user is stored and the list is
                            // rebound, so the next bind finds them locally. On failure the error
                            // is only logged, and every later bind of this row requests the user
                            // again.
                            name.setText(R.string.loading);
                            ImageDisplayWrapper.displayCircleAvatar(avatar, R.drawable.image_avatar_default_circle);
                            RestClient.userInfoApi().getUserInfo(BaseApplication.sid(), String.valueOf(uid)).enqueue(new Callback<GetUserInfoResult>() {
                                @Override
                                public void onResponse(Call<GetUserInfoResult> call, Response<GetUserInfoResult> response) {
                                    if (response.body() != null && response.body().data != null) {
                                        UserInfoDbService.insertUserInfo(response.body().data.buildUserInfo());
                                        // Rebinds every row, not just this one.
                                        notifyDataSetChanged();
                                    }
                                }

                                @Override
                                public void onFailure(Call<GetUserInfoResult> call, Throwable t) {
                                    t.printStackTrace();
                                }
                            });
                        }
                    }
                }
            }
        }
    }

    public void clear() {
        conversations.clear();
        notifyDataSetChanged();
    }

    /**
     * Does nothing without a presenter. Reloading goes through the presenter, which is expected to
     * refill the conversations list.
     */
    public void refresh() {
        if (presenter != null) {
            presenter.loadConversationList();
        }
    }
}
