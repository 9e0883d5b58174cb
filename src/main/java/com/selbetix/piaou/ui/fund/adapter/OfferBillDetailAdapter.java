/*
 * Shows the timeline of OfferBillNotice entries for one offer bill. Index 0 is drawn as the
 * current step: it is coloured red and starts expanded. Besides the notice list, the adapter holds
 * an OfferBill and a Fund snapshot set through setters, and the presenter given at construction.
 * The action button uses these together with the notice's status to pick a screen or a presenter
 * call. Expanded state is stored on each notice, so it survives recycling. Body text may contain
 * {msg} and {time} placeholders, which are filled as HTML. On the first row, a {time} whose
 * deadline has not passed becomes a live countdown.
 */
package com.selbetix.piaou.ui.fund.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.Fund;
import com.selbetix.piaou.bean.OfferBill;
import com.selbetix.piaou.bean.OfferBillNotice;
import com.selbetix.piaou.bean.OfferBillStatus;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.ui.fund.contract.OfferBillDetailContract;
import com.selbetix.piaou.utils.DateFormatUtils;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.widget.view.OfferBillNoticeTextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OfferBillDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<OfferBillNotice> billStateList = new ArrayList<>();
    /**
     * Null until setOfferBill is called. While it is null, action button clicks do nothing.
     */
    private OfferBill offerBill;
    /**
     * Needed by the S2 action, which does nothing without it. It is also passed, without a check,
     * to the S4 personal income and transfer overview screens.
     */
    private Fund fundSnapshot;
    /**
     * Used only by the S5 transfer action.
     */
    private OfferBillDetailContract.Presenter presenter;

    public OfferBillDetailAdapter(OfferBillDetailContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_offer_bill_detail, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        itemViewHolder.bindData(position);
    }

    public void setOfferBill(OfferBill offerBill) {
        this.offerBill = offerBill;
    }

    public void setFundSnapshot(Fund fundSnapshot) {
        this.fundSnapshot = fundSnapshot;
    }

    @Override
    public int getItemCount() {
        return billStateList.size();
    }

    /**
     * Only the first item of each added list is marked expanded, and the flag is set on the
     * caller's own objects. Example: adding [a,b] and then [c,d] leaves both a and c expanded.
     */
    public void addDataList(List<OfferBillNotice> list) {
        if (list != null) {
            if (list.size() >= 1) {
                list.get(0).setExpand(true);
            }
            billStateList.addAll(list);
        }
    }

    public void clearDataList() {
        billStateList.clear();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView actionButton;
        ImageView timelineIcon;
        TextView title;
        TextView time;
        OfferBillNoticeTextView offerBillNoticeTextView;
        ImageView optionButton;

        /**
         * The notice last bound to this holder. Both click listeners read it at click time.
         */
        OfferBillNotice offerBillNotice;


        public ItemViewHolder(View itemView) {
            super(itemView);
            initView();
        }

        public void initView() {
            actionButton = (TextView) itemView.findViewById(R.id.action_button);
            timelineIcon = (ImageView) itemView.findViewById(R.id.timeline_icon);
            title = (TextView) itemView.findViewById(R.id.title);
            time = (TextView) itemView.findViewById(R.id.time);
            offerBillNoticeTextView = (OfferBillNoticeTextView) itemView.findViewById(R.id.text);
            optionButton = (ImageView) itemView.findViewById(R.id.option_button);

            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The listeners are attached before any bind, and offerBill comes from a
                    // setter, so both can still be null when a click arrives.
                    if (offerBill == null || offerBillNotice == null) {
                        return;
                    }

                    // 是否为第二条公告
                    boolean isSecondNotice = getLayoutPosition() == 1;

                    // Statuses that match none of the branches below open nothing, but still log
                    // the stats event.
                    OfferBillStatus billStatus = OfferBillStatus.find(offerBillNotice.getStatus());

                    if (billStatus == OfferBillStatus.S2_WAITING_INPUT_OPTION_PRICE) {
                        // Without a snapshot the click ends here, and no stats event is logged
                        // either.
                        if (fundSnapshot == null) {
                            return;
                        }
                        ActivityLauncher.toBillingInformationActivity(itemView.getContext(), offerBill, fundSnapshot, isSecondNotice);

                    } else if (billStatus == OfferBillStatus.S4_ENDORSE) {
                        // The route is chosen by the button's visible text, which comes from the
                        // notice's action title. That title must equal one of the three labels
                        // below after trimming; otherwise nothing opens, though the stats event is
                        // still logged.
                        String title = actionButton.getText().toString().trim();
                        switch (title) {
                            case "个人收益":
                                ActivityLauncher.toPersonalIncomeActivity(itemView.getContext(), offerBill, fundSnapshot);
                                break;

                            case "打款总览":
                                ActivityLauncher.toTransOverviewActivity(itemView.getContext(), offerBill, fundSnapshot);
                                break;

                            case "背书账号":
                                ActivityLauncher.toEndorseInfoActivity(itemView.getContext(), offerBill.getId());
                                break;
                        }
                    } else if (billStatus == OfferBillStatus.S5_TRANSFER) {
                        ((BaseActivity) itemView.getContext()).showProgressDialog();
                        // The cast above requires the row's context to be a BaseActivity. The
                        // progress dialog is shown before the presenter request is made.
                        presenter.billOfferTransalert(offerBill.getId());
                    } else if (billStatus == OfferBillStatus.S6_WAITING_CONFIRM_TRANSFER) {
                        ActivityLauncher.toPaymentVoucherActivity(itemView.getContext(), offerBill.getId(), isSecondNotice);
                    } else if (billStatus == OfferBillStatus.S7_SUCCESS) {
                        ActivityLauncher.toOfferBillEvaluationActivity(itemView.getContext(), offerBill.getId(), isSecondNotice);
                    }
                    // The event name is a fixed prefix plus the trimmed button text, so each label
                    // is counted separately.
                    CommonStats.stats(itemView.getContext(), "报单详情_" + actionButton.getText().toString().trim());
                }
            });

            // A row tap toggles the body text and writes the new state back to the notice, so
            // bindData restores it after recycling.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (offerBillNotice == null) {
                        return;
                    }
                    // The toggle uses the current visibility rather than the notice flag. bindData
                    // sets both to the same value.
                    if (offerBillNoticeTextView.getVisibility() == View.GONE) {
                        offerBillNoticeTextView.setVisibility(View.VISIBLE);
                        optionButton.setRotation(180);
                        offerBillNotice.setExpand(true);
                    } else {
                        offerBillNoticeTextView.setVisibility(View.GONE);
                        optionButton.setRotation(0);
                        offerBillNotice.setExpand(false);
                    }
                }
            });


        }

        public void bindData(int position) {

            offerBillNotice = billStateList.get(position);

            // A null entry leaves the holder showing whatever row it held before.
            if (offerBillNotice == null) {
                return;
            }

            OfferBillStatus billStatus = OfferBillStatus.find(offerBillNotice.getStatus());

            // These defaults are reset on every bind because holders are recycled. Only position 0
            // overrides them.
            timelineIcon.setBackgroundColor(0xffeeeeee);
            title.setTextColor(0xff333333);
            optionButton.setImageResource(R.drawable.icon_offer_bill_option_arrow_gray);

            // 第一条
            if (position == 0) {
                timelineIcon.setBackgroundColor(0xffea2826);
                title.setTextColor(0xffea2826);
                // This rotation is overwritten by the isExpand check below, so the arrow direction
                // always follows the notice's flag. Only the red colour and icon are specific to
                // the first row.
                optionButton.setRotation(180);
                optionButton.setImageResource(R.drawable.icon_offer_bill_option_arrow_red);
            }

            if (offerBillNotice.isExpand()) {
                optionButton.setRotation(180);
                offerBillNoticeTextView.setVisibility(View.VISIBLE);
            } else {
                optionButton.setRotation(0);
                offerBillNoticeTextView.setVisibility(View.GONE);
            }


            // 底部按钮
            actionButton.setVisibility(View.GONE);
            // The button is shown only when the notice has a non-empty action title.
            if (Utils.isNotEmpty(offerBillNotice.getActionTitle())) {
                actionButton.setText(offerBillNotice.getActionTitle());
                actionButton.setVisibility(View.VISIBLE);
            }

            // 非第一条 && 当前状态为转款时，隐藏底部按钮
            if (position != 0 && billStatus == OfferBillStatus.S5_TRANSFER) {
                actionButton.setVisibility(View.GONE);
            }

            //  正文
            offerBillNoticeTextView.cancel();
            // The cancel call above stops any countdown left running by the row previously bound
            // to this holder, before new text is set.
            String content = offerBillNotice.getContent();
            // Only text containing a placeholder is treated as HTML. Any other text, including
            // null, is set as plain text below.
            if (content != null && (content.contains("{msg}") || content.contains("{time}"))) {

                if (content.contains("{msg}")) {
                    // Every occurrence of {msg} is replaced with getRedInfo passed through
                    // Utils.font.
                    content = content.replace("{msg}", Utils.font(offerBillNotice.getRedInfo()));
                }

                if (content.contains("{time}")) {
                    // A live countdown is only ever started for the first row.
                    if (position == 0) {
                        long now = System.currentTimeMillis();
                        // Time and duration are in seconds and are scaled to milliseconds.
                        // Example: time 1000 and duration 600 give a deadline of 1,600,000 ms.
                        long target = (offerBillNotice.getTime() + offerBillNotice.getDuration()) * 1000L;
                        if (target > now) {
                            offerBillNoticeTextView.setShowText(content);
                            // The text is passed with {time} still in place, and the countdown
                            // runs for the remaining milliseconds in 1000 ms steps.
                            offerBillNoticeTextView.start(target - now, 1000L);
                        } else {
                            // Once the deadline has passed, the placeholder is shown as a fixed
                            // 00:00.
                            String text = content.replace("{time}", Utils.font("00:00"));
                            offerBillNoticeTextView.setText(Html.fromHtml(text));
                        }
                    } else {
                        // Rows other than the first always show 00:00 for {time}, whatever their
                        // deadline.
                        String text = content.replace("{time}", Utils.font("00:00"));
                        offerBillNoticeTextView.setText(Html.fromHtml(text));
                    }
                } else {
                    // Only {msg} was present, so the text with that substitution is rendered as
                    // HTML.
                    offerBillNoticeTextView.setText(Html.fromHtml(content));
                }

            } else {
                offerBillNoticeTextView.setText(offerBillNotice.getContent());
            }

            title.setText(offerBillNotice.getTitle());
            // Notice time is in seconds, so it is scaled to milliseconds for Date.
            time.setText(DateFormatUtils.formatOfferBillNoticeTime(new Date(offerBillNotice.getTime() * 1000L)));
        }
    }
}
