/*
 * Shows join-group requests as RecyclerView rows that can be accepted or declined through the
 * Hyphenate EMClient group manager. The adapter owns a plain list that callers fill with addData
 * and empty with clear. Neither method notifies the view, so the caller must refresh it. Each
 * ItemViewHolder gets its ApplyGroupMessage in onBindViewHolder and draws its buttons from that
 * message's status. A button tap shows a progress dialog and calls the SDK. On success the new
 * status is written to the message and to ApplyGroupMessageDbService, and then the whole list is
 * redrawn. The item context is cast to BaseActivity, so the list must be hosted in one.
 */
package com.selbetix.piaou.ui.friend.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.BusProvider;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.ApplyGroupMessage;
import com.selbetix.piaou.bean.ExtField;
import com.selbetix.piaou.event.CommonEvent;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.storage.db.ApplyGroupMessageDbService;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.ui.chat.ChatUtils;
import com.selbetix.piaou.utils.ContactUtils;
import com.selbetix.piaou.utils.DateFormatUtils;
import com.selbetix.piaou.utils.ImageDisplayWrapper;
import com.selbetix.piaou.utils.TextViewWrapper;
import com.selbetix.piaou.utils.UITools;
import com.selbetix.piaou.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class NewGroupFriendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Rows in display order. Accepting or refusing a request changes the same objects in place, so
     * the next bind shows the new status.
     */
    private List<ApplyGroupMessage> applyGroupMessages = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_new_group_friend, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return applyGroupMessages.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        // Click handlers and bindData both read this reference, so it must be set before bindData
        // runs.
        viewHolder.applyGroupMessage =applyGroupMessages.get(position);
        viewHolder.bindData();
    }

    /**
     * Appends to the end and ignores null or empty input. Nothing is notified here, so the caller
     * must refresh the RecyclerView after adding.
     */
    public void addData(List<ApplyGroupMessage> friendVerifyMessages) {
        if (Utils.isNotEmpty(friendVerifyMessages)) {
            this.applyGroupMessages.addAll(friendVerifyMessages);
        }
    }

    /**
     * Empties the list without notifying the view.
     */
    public void clear() {
        applyGroupMessages.clear();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        private ImageView avatar;
        private TextView agreeButton;
        private TextView refuseButton;
        private TextView name;
        private TextView reason;
        private TextView time;

        /**
         * Set by onBindViewHolder on every bind. It stays null until the first bind, which is why
         * the button handlers check it.
         */
        ApplyGroupMessage applyGroupMessage;

        public ItemViewHolder(View itemView) {
            super(itemView);
            initView();
        }

        private void initView() {
            avatar = (ImageView) itemView.findViewById(R.id.avatar);
            agreeButton = (TextView) itemView.findViewById(R.id.agree_button);
            refuseButton = (TextView) itemView.findViewById(R.id.refuse_button);
            name = (TextView) itemView.findViewById(R.id.name);
            reason = (TextView) itemView.findViewById(R.id.reason);
            time = (TextView) itemView.findViewById(R.id.time);

            // Tapping the row opens the applicant's user detail. The sender's chat id is turned
            // into a uid with ContactUtils.easeIdToUid.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityLauncher.toUserDetailActivity(itemView.getContext(),
                            ContactUtils.easeIdToUid(applyGroupMessage.getFrom()), "", "申请加群");
                    CommonStats.stats(itemView.getContext(), CommonStats.申请加群_cell);

                }
            });

            agreeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (applyGroupMessage == null) {
                        return;
                    }

                    acceptInvitation();
                    CommonStats.stats(itemView.getContext(), CommonStats.申请加群_同意);
                }
            });

            refuseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (applyGroupMessage == null) {
                        return;
                    }

                    refuseApplication();
                    CommonStats.stats(itemView.getContext(), CommonStats.申请加群_拒绝);
                }
            });
        }

        /**
         * Both buttons start hidden, and setClickable makes a button visible again. REFUSED shows
         * only a greyed refuse label, AGREED only a greyed agree label, and BEAPPLYED shows both
         * buttons as active. Any other status shows neither button.
         */
        public void bindData() {
            ImageDisplayWrapper.displayCircleAvatar(avatar, applyGroupMessage.getAvatar());

            TextViewWrapper.setText(name, applyGroupMessage.getName());
            reason.setText("申请加入：" + applyGroupMessage.getGroupName());
            time.setText(DateFormatUtils.formatCommonTime(applyGroupMessage.getTime()));

            agreeButton.setVisibility(View.GONE);
            refuseButton.setVisibility(View.GONE);

            if (applyGroupMessage.getStatus() == ApplyGroupMessage.ApplyGroupMessageStatus.REFUSED) {
                refuseButton.setText("已拒绝");
                setClickable(refuseButton, false);
            } else if (applyGroupMessage.getStatus() == ApplyGroupMessage.ApplyGroupMessageStatus.AGREED) {
                agreeButton.setText("已同意");
                setClickable(agreeButton, false);
            } else if (applyGroupMessage.getStatus() == ApplyGroupMessage.ApplyGroupMessageStatus.BEAPPLYED) {
                agreeButton.setText("同意");
                setClickable(agreeButton, true);
                refuseButton.setText("拒绝");
                setClickable(refuseButton, true);
            }
        }

        /**
         * The active style is red text (0xffea2826) on the red shape background. The inactive
         * style uses color88 with no background and removes the click. Either way the view ends up
         * VISIBLE, which undoes the GONE set in bindData.
         */
        private void setClickable(TextView textView, boolean clickable) {
            if (clickable) {
                textView.setTextColor(0xffea2826);
                textView.setBackgroundResource(R.drawable.shape_c_red);
                textView.setClickable(true);
            } else {
                textView.setTextColor(agreeButton.getResources().getColor(R.color.color88));
                textView.setBackgroundResource(0);
                textView.setClickable(false);
            }
            textView.setVisibility(View.VISIBLE);
        }

        /**
         * On success this posts a welcome system message to the group and broadcasts it on the bus
         * as a NewMessageEvent. It then marks the request AGREED in memory and in the database,
         * redraws the list and lowers the group's pending-request count. On error it only closes
         * the dialog and toasts the SDK message.
         */
        private void acceptInvitation() {
            ((BaseActivity) itemView.getContext()).showProgressDialog();
            // Copies the current message into a final local. The callback then still updates the
            // request that was tapped, even if this holder is rebound to another row before the
            // SDK answers.
            final ApplyGroupMessage applyGroupMessage = this.applyGroupMessage;
            EMClient.getInstance().groupManager().asyncAcceptApplication(applyGroupMessage.getFrom(),
                    applyGroupMessage.getGroupId(), new EMCallBack() {
                        @Override
                        public void onSuccess() {
                            String tip ;
                            // With no applicant name the greeting falls back to a generic welcome.
                            // Otherwise the name is appended to the welcome text.
                            if(Utils.isEmpty(applyGroupMessage.getName())){
                                tip="欢迎新成员";
                            }else{
                                tip="欢迎"+applyGroupMessage.getName();
                            }
                            // The same tip text is used as both the message body and its push
                            // content.
                            EMMessage message = ChatUtils.sendGroupSystemMessage(tip,
                                    applyGroupMessage.getGroupId());
                            ChatUtils.setPushContent(message, tip);
                            List<EMMessage> messages=new ArrayList<>(1);
                            messages.add(message);
                            BusProvider.post(new CommonEvent.NewMessageEvent(messages));

                            // The status is set on the shared list object before the redraw posted
                            // below, so the rebind shows the greyed agreed label.
                            applyGroupMessage.setStatus(ApplyGroupMessage.ApplyGroupMessageStatus.AGREED);
                            ApplyGroupMessageDbService.updateStatus(applyGroupMessage.getId(), applyGroupMessage.getStatus());

                            // UI work goes through itemView.post so it runs on the main thread,
                            // whatever thread the SDK callback uses. notifyDataSetChanged redraws
                            // every row, not just this one.
                            itemView.post(new Runnable() {
                                @Override
                                public void run() {
                                    ((BaseActivity) itemView.getContext()).dismissProgressDialog();
                                    notifyDataSetChanged();
                                }
                            });

                            //更新新的请求数量
                            ExtField.subApplyJoinGroupCount(applyGroupMessage.getGroupId());
                        }

                        @Override
                        public void onError(int i, final String s) {
                            // Failure leaves the status unchanged, so the buttons stay active and
                            // the user can try again.
                            itemView.post(new Runnable() {
                                @Override
                                public void run() {
                                    ((BaseActivity) itemView.getContext()).dismissProgressDialog();
                                    UITools.showToast(itemView.getContext(), s);
                                }
                            });
                        }

                        @Override
                        public void onProgress(int i, String s) {
                        }
                    });
        }

        /**
         * Follows the same flow as acceptInvitation but passes an empty reason and sends no group
         * message. On success the request becomes REFUSED and the pending count is lowered.
         */
        private void refuseApplication() {
            ((BaseActivity) itemView.getContext()).showProgressDialog();
            final ApplyGroupMessage applyGroupMessage = this.applyGroupMessage;
            EMClient.getInstance().groupManager().asyncDeclineApplication(applyGroupMessage.getFrom(),
                    applyGroupMessage.getGroupId(), "", new EMCallBack() {
                        @Override
                        public void onSuccess() {
                            applyGroupMessage.setStatus(ApplyGroupMessage.ApplyGroupMessageStatus.REFUSED);
                            ApplyGroupMessageDbService.updateStatus(applyGroupMessage.getId(), applyGroupMessage.getStatus());

                            itemView.post(new Runnable() {
                                @Override
                                public void run() {
                                    ((BaseActivity) itemView.getContext()).dismissProgressDialog();
                                    notifyDataSetChanged();
                                }
                            });

                            //更新新的请求数量
                            ExtField.subApplyJoinGroupCount(applyGroupMessage.getGroupId());
                        }

                        @Override
                        public void onError(int i, final String s) {
                            itemView.post(new Runnable() {
                                @Override
                                public void run() {
                                    ((BaseActivity) itemView.getContext()).dismissProgressDialog();
                                    UITools.showToast(itemView.getContext(), s);
                                }
                            });
                        }

                        @Override
                        public void onProgress(int i, String s) {
                        }
                    });
        }
    }
}
