/*
 * Shows helper messages in a RecyclerView and routes taps on them to other pages. The adapter
 * keeps its own list, filled by addHelperMessages and emptied by clearHelperMessages. Each bound
 * row stores its HelperMessage in the holder, so the listeners set up once per holder act on
 * whichever message is currently bound. A tap goes through the static handHelperMessageRedirect,
 * which opens the page named by the message's redirect code, logs a stats event and marks the
 * message read. A long press offers deletion through the presenter.
 */
package com.selbetix.piaou.ui.chat.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.BaseContract;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.HelperMessage;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.NullCallback;
import com.selbetix.piaou.net.model.CommonModel;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.ui.chat.contract.PuHelperContract;
import com.selbetix.piaou.utils.NumberUtils;
import com.selbetix.piaou.utils.ParseUtils;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.widget.dialog.PuItemSelectDialog;

import java.util.ArrayList;
import java.util.List;

public class PyHelperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list for getItemCount and onBindViewHolder. It changes only through the add and
     * clear methods, which do not notify the RecyclerView, so the caller must trigger a refresh
     * afterwards.
     */
    private List<HelperMessage> helperMessages = new ArrayList<>();
    /**
     * Receives the delete requests made from the long-press dialog.
     */
    private PuHelperContract.Presenter presenter;

    public PyHelperAdapter(PuHelperContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is ignored; attachToRoot is false because
        // the RecyclerView attaches the row itself.
        View convertView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listitem_helper_message, parent, false);
        return new ItemViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates ItemViewHolder.
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        HelperMessage helperMessage = helperMessages.get(position);
        bindHelperMessageData(itemViewHolder, helperMessage);
    }

    @Override
    public int getItemCount() {
        return helperMessages.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView messageTitle;
        TextView messageDesc;
        TextView messageDate;
        TextView messageState;
        TextView messageToDetail;
        /**
         * Message currently bound to this row. bindHelperMessageData sets it, and both listeners
         * read it; the listeners outlive any single binding because the holder is recycled.
         */
        HelperMessage helperMessage;

        public ItemViewHolder(View convertView) {
            super(convertView);
            initView();
        }

        private void initView() {
            messageTitle = itemView.findViewById(R.id.title);
            messageDesc = itemView.findViewById(R.id.desc);
            messageDate = itemView.findViewById(R.id.time);
            messageState = itemView.findViewById(R.id.state);
            messageToDetail = itemView.findViewById(R.id.to_detail);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The redirect handler needs an Activity to start pages, so one is derived
                    // from the row's view.
                    Activity activity = Utils.getActivityFromView(itemView);
                    handHelperMessageRedirect(activity, helperMessage, "票友助手");
                    // Updates the state label directly instead of waiting for a rebind of the row.
                    messageState.setText(R.string.readed);
                    messageState.setEnabled(false);
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The dialog offers a single delete item, and the selection is matched by its
                    // text rather than its position.
                    List<String> items = new ArrayList<String>();
                    items.add("删除");
                    String[] itemsArray = new String[items.size()];
                    items.toArray(itemsArray);
                    PuItemSelectDialog.showDialog(v.getContext(), itemsArray,
                            new PuItemSelectDialog.OnSelectedListener() {
                                @Override
                                public void onSelected(Context context, int position, String item) {
                                    if (Utils.equals(item, "删除")) {
                                        // Deletion is handed to the presenter, keyed by message
                                        // id; the adapter's own list is not changed here.
                                        presenter.puDeleteHelperMessages(helperMessage.getMessageId());
                                    }
                                }
                            });
                    // Returning true consumes the long press, so the click listener does not also
                    // fire.
                    return true;
                }
            });
        }
    }

    private void bindHelperMessageData(ItemViewHolder itemViewHolder, HelperMessage helperMessage) {
        // Stored first so the listeners act on this message and not on one bound earlier to the
        // same recycled holder.
        itemViewHolder.helperMessage = helperMessage;
        itemViewHolder.messageTitle.setText(helperMessage.getTitle());
        itemViewHolder.messageDesc.setText(helperMessage.getInfo());
        // Lifts any line cap on the description so its full text shows.
        itemViewHolder.messageDesc.setMaxLines(Integer.MAX_VALUE);
        itemViewHolder.messageDate.setText(helperMessage.getCreateTime());
        // An isRead of 0 means unread; any other value is shown as read, with the state label
        // disabled.
        if (helperMessage.getIsRead() == 0) {
            itemViewHolder.messageState.setText(R.string.unread);
            itemViewHolder.messageState.setEnabled(true);
        } else {
            itemViewHolder.messageState.setText(R.string.readed);
            itemViewHolder.messageState.setEnabled(false);
        }
        // Hidden by default and only re-shown below, since a recycled holder may still show the
        // link from its previous message.
        itemViewHolder.messageToDetail.setVisibility(View.GONE);

        HelperMessage.Redirect redirect = HelperMessage.Redirect.find(helperMessage.getRedirect());
        // A URL redirect shows the detail link only when a URL is present. The redirect types
        // listed next need a non-empty object id instead. Any other redirect leaves the link
        // hidden.
        if (redirect == HelperMessage.Redirect.OPEN_URL && Utils.isNotEmpty(helperMessage.getH5URL())) {
            itemViewHolder.messageToDetail.setVisibility(View.VISIBLE);
        } else if ((redirect == HelperMessage.Redirect.TO_USER_DETAIL
                || redirect == HelperMessage.Redirect.TO_REWARD
                || redirect == HelperMessage.Redirect.TO_ATTEST
                || redirect == HelperMessage.Redirect.INVITE_TRANSACTION
                || redirect == HelperMessage.Redirect.TO_TRANSACTION_DETAIL
                || redirect == HelperMessage.Redirect.TO_FUND_LIST
                || redirect == HelperMessage.Redirect.TO_COLUMN_LIST
                || redirect == HelperMessage.Redirect.TO_COLUMN_DETAIL
                || redirect == HelperMessage.Redirect.TO_COLLEGE
                || redirect == HelperMessage.Redirect.TO_COURSE_DETAIL
                || redirect == HelperMessage.Redirect.TO_COURSE_ANNUAL_CARD
                || redirect == HelperMessage.Redirect.TO_EVENT
                || redirect == HelperMessage.Redirect.TO_NEWS_LIST
                || redirect == HelperMessage.Redirect.TO_CALCULATOR
                || redirect == HelperMessage.Redirect.TO_OFFER_BILL_DETAIL)
                && Utils.isNotEmpty(helperMessage.getObjectId())) {
            itemViewHolder.messageToDetail.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 处理系统助手的消息跳转
     */
    public static void handHelperMessageRedirect(Activity activity, HelperMessage helperMessage, String label) {
        // For a null message nothing opens and nothing is marked read.
        if (helperMessage == null) {
            return;
        }
        // Each branch below handles one redirect type. A redirect with no branch opens nothing but
        // still reaches the read marking at the end.
        HelperMessage.Redirect redirect = HelperMessage.Redirect.find(helperMessage.getRedirect());
        if (redirect == HelperMessage.Redirect.OPEN_URL) {
            ActivityLauncher.toInnerPageWithUrl(activity, helperMessage.getH5URL(), "系统消息");
        } else if (redirect == HelperMessage.Redirect.TO_USER_DETAIL) {
            //个人主页
            int targetUid = ParseUtils.parseInt(helperMessage.getObjectId(), 0);
            // parseInt falls back to 0 on a missing or unparsable id, and 0 skips both navigation
            // and stats. For example, object id "42" opens user 42.
            if (targetUid != 0) {
                ActivityLauncher.toUserDetailActivity(activity, targetUid, "", "系统消息");
                CommonStats.stats(activity, label+"个人主页");
            }
        } else if (redirect == HelperMessage.Redirect.INVITE_TRANSACTION) {
            // Both transaction branches open the same page with the object id; the flag is true
            // for an invitation and false for a plain detail view.
            ActivityLauncher.toTransactionDetailActivity(activity, helperMessage.getObjectId(), true);
            CommonStats.stats(activity, label+"邀请接单");
        } else if (redirect == HelperMessage.Redirect.TO_TRANSACTION_DETAIL) {
            ActivityLauncher.toTransactionDetailActivity(activity, helperMessage.getObjectId(), false);
            CommonStats.stats(activity, label+"甩单详情");
        } else if (redirect == HelperMessage.Redirect.TO_OFFER_BILL_DETAIL) {
            //报单详情
            ActivityLauncher.toOfferBillDetailActivity(activity, helperMessage.getObjectId());
            CommonStats.stats(activity, label+"报单详情");
        } else if (redirect == HelperMessage.Redirect.TO_FUND_LIST) {
            //基金列表
            ActivityLauncher.toFundListActivity(activity);
            CommonStats.stats(activity, label+"首页报单");
        } else if (redirect == HelperMessage.Redirect.TO_CALCULATOR) {
            //计算器
            ActivityLauncher.toToolsCalculatorActivity(activity);
            CommonStats.stats(activity, label+"计算器");
        } else if (redirect == HelperMessage.Redirect.TO_NEWS_LIST) {
            //资讯列表
            ActivityLauncher.toNewsListActivity(activity);
            CommonStats.stats(activity, label+"资讯列表");
        } else if (redirect == HelperMessage.Redirect.TO_ATTEST) {
            //认证
            int type = 1;
            // The attestation type defaults to 1 when the object id is empty or unparsable; for
            // example, "2" opens type 2. Types 1 to 3 each log their own stats event, while any
            // other parsed value opens the page without one.
            if (Utils.isNotEmpty(helperMessage.getObjectId())) {
                type = NumberUtils.parseInt(helperMessage.getObjectId(), 1);
            }
            ActivityLauncher.toNewAttestActivity(activity, type);
            if (type == 1) {
                CommonStats.stats(activity, label+"名片认证");
            } else if (type == 2) {
                CommonStats.stats(activity, label+"身份认证");
            } else if (type == 3) {
                CommonStats.stats(activity, label+"执照认证");
            }
        } else if (redirect == HelperMessage.Redirect.TO_REWARD) {
            //钱包
            if (Utils.isOpenPurse()) {
                // The purse page opens only while the purse feature is on, but the stats event
                // below is logged either way.
                ActivityLauncher.toPurseRecordActivity(activity);
            }
            CommonStats.stats(activity, label+"钱包");
        } else if (redirect == HelperMessage.Redirect.TO_COLLEGE) {
            ActivityLauncher.toCollageFragment(activity);
            CommonStats.stats(activity, label+"商学院");
        } else if (redirect == HelperMessage.Redirect.TO_COURSE_DETAIL) {
            // The course page helper needs a BaseContract.View, so an Activity that does not
            // implement it opens nothing here, though the stats event is still logged.
            if (activity instanceof BaseContract.View) {
                CommonModel.toCourseDetailOrLivePage((BaseContract.View) activity,
                        helperMessage.getObjectId(), false, "app_helper_msg");
            }
            CommonStats.stats(activity, label+"课程详情");
        } else if (redirect == HelperMessage.Redirect.TO_COURSE_ANNUAL_CARD) {
            ActivityLauncher.toAnnualCardActivity(activity);
            CommonStats.stats(activity, label+"年卡");
        } else if (redirect == HelperMessage.Redirect.TO_COLUMN_LIST) {
            //专栏列表

        } else if (redirect == HelperMessage.Redirect.TO_COLUMN_DETAIL) {
            //专栏详情

        } else if (redirect == HelperMessage.Redirect.TO_EVENT) {
            //活动详情
            ActivityLauncher.toEventStateActivity(activity, helperMessage.getObjectId());
            CommonStats.stats(activity, label+"活动管理_活动详情");
        }
        // Runs after every branch. An unread message with an id is reported read to the server
        // without waiting for the result. It is also flagged read locally, so a second tap does
        // not report it again and a rebind shows it as read.
        if (helperMessage.getIsRead() == 0 && Utils.isNotEmpty(helperMessage.getMessageId())) {
            RestClient.momentApi().puHelperRead(BaseApplication.sid(), helperMessage.getMessageId())
                    .enqueue(new NullCallback());
            helperMessage.setIsRead(1);
        }
    }

    /**
     * Appends to the list, ignoring null or empty input. Nothing is deduplicated, so adding the
     * same messages twice lists them twice.
     */
    public void addHelperMessages(List<HelperMessage> helperMessages) {
        if (Utils.isNotEmpty(helperMessages)) {
            this.helperMessages.addAll(helperMessages);
        }
    }

    /**
     * Like the add method, this leaves refreshing the RecyclerView to the caller.
     */
    public void clearHelperMessages() {
        helperMessages.clear();
    }
}
