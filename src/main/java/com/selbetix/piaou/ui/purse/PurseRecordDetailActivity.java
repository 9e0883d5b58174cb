/*
 * Shows the details of one purse record passed in the launching intent. initView fills the text
 * fields, then picks colours and the counterparty by the sign of the amount. It shows a detail
 * link whose label depends on the event name. clickToDetail maps the same event names to a
 * destination screen using the record's link and logs a stats event. The event-name literals in
 * initView and clickToDetail have to match for a visible link to lead anywhere.
 */
package com.selbetix.piaou.ui.purse;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.PurseRecord;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.utils.DateFormatUtils;
import com.selbetix.piaou.utils.NumberUtils;
import com.selbetix.piaou.utils.Utils;

public class PurseRecordDetailActivity extends BaseActivity {


    /**
     * Intent extra key under which the caller puts the parcelable PurseRecord.
     */
    public static String EXTRA_PURSE_RECORD = "EXTRA_PURSE_RECORD";
    @BindView(R.id.to_detail_box)
    View toDetailBox;
    @BindView(R.id.to_detail)
    TextView toDetail;
    @BindView(R.id.to_detail_text)
    TextView toDetailText;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.money)
    TextView money;
    @BindView(R.id.type)
    TextView eventName;
    @BindView(R.id.current_status)
    TextView currentStatus;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.from_username_notice)
    TextView fromUserNameNotice;
    @BindView(R.id.from_username)
    TextView fromUserName;
    @BindView(R.id.transaction_id)
    TextView transactionId;
    @BindView(R.id.title_box)
    View titleBox;
    PurseRecord purseRecord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_purse_record_detail);
        // initView dereferences the record without a null check, so callers must always supply
        // this extra.
        purseRecord = getIntent().getParcelableExtra(EXTRA_PURSE_RECORD);
        initView();
    }

    public void initView() {
        toolbar.setTitle(R.string.purse_record_detail_title);

        // A zero amount hides the money text. Any other amount is shown as the number followed by
        // the currency sign.
        if (purseRecord.getMoney() == 0) {
            money.setVisibility(View.GONE);
        } else {
            money.setText(purseRecord.getMoney() + "￥");
            money.setVisibility(View.VISIBLE);
        }
        eventName.setText(purseRecord.getEventName());
        currentStatus.setText(purseRecord.getCurrentStatus());

        time.setText(DateFormatUtils.formatCommonTime(purseRecord.getTime()));

        transactionId.setText("交易号:" + purseRecord.getTransactionID());
        // Zero takes this branch with positive amounts. It shows the payer from getFromUserName,
        // while the negative branch shows the payee from getToUserName.
        if (purseRecord.getMoney() >= 0) {
            title.setText("收款详情");
            toDetail.setTextColor(0xff67bd64);
            money.setTextColor(0xff67bd64);
            titleBox.setBackgroundColor(0xff67bd64);
            fromUserNameNotice.setText("付款方");
            fromUserName.setText(purseRecord.getFromUserName());

        } else {
            title.setText("付款详情");
            toDetail.setTextColor(0xffea2826);
            money.setTextColor(0xffea2826);
            titleBox.setBackgroundColor(0xffea2826);

            fromUserNameNotice.setText("收款方");
            fromUserName.setText(purseRecord.getToUserName());

        }

        // Only these six event names show the detail box. Any other name hides it, though its text
        // is still set to the event name.
        if (Utils.equals(purseRecord.getEventName(), "甩单")) {
            toDetailText.setText("票面详情");
            toDetailBox.setVisibility(View.VISIBLE);

        } else if (Utils.equals(purseRecord.getEventName(), "接单")) {
            toDetailText.setText("接单详情");
            toDetailBox.setVisibility(View.VISIBLE);
        } else if (Utils.equals(purseRecord.getEventName(), "报单")) {
            toDetailText.setText("报单详情");
            toDetailBox.setVisibility(View.VISIBLE);
        } else if (Utils.equals(purseRecord.getEventName(), "红包")) {
            // For this event, amounts of zero or less get the first label and positive amounts the
            // second.
            toDetailText.setText(purseRecord.getMoney() <= 0 ? "收款用户" : "付款用户");
            toDetailBox.setVisibility(View.VISIBLE);
        } else if (Utils.equals(purseRecord.getEventName(), "万里行活动")) {
            toDetailText.setText("活动");
            toDetailBox.setVisibility(View.VISIBLE);
        } else if (Utils.equals(purseRecord.getEventName(), "商学院课程")) {
            toDetailText.setText("商学院课程");
            toDetailBox.setVisibility(View.VISIBLE);
        } else {
            toDetailText.setText(purseRecord.getEventName());
            toDetailBox.setVisibility(View.GONE);
        }
    }

    /**
     * Reached only through the to_detail view, which is visible only for the six event names
     * handled below.
     */
    @OnClick(R.id.to_detail)
    void clickToDetail() {
        // Without a link there is nowhere to go, so the click does nothing and logs nothing.
        if (Utils.isNull(purseRecord.getLink())) {
            return;
        }
        // Both event names open the same transaction detail screen with the link.
        if (Utils.equals(purseRecord.getEventName(), "甩单") || Utils.equals(purseRecord.getEventName(), "接单")) {
            ActivityLauncher.toTransactionDetailActivity(mActivity, purseRecord.getLink(), false);
            CommonStats.stats(mActivity, CommonStats.交易详情_甩单详情);
        } else if (Utils.equals(purseRecord.getEventName(), "报单")) {
            ActivityLauncher.toOfferBillDetailActivity(mActivity, purseRecord.getLink());
            CommonStats.stats(mActivity, CommonStats.交易详情_报单详情);
        } else if (Utils.equals(purseRecord.getEventName(), "红包")) {
            // Here the link is parsed as a numeric user id, while the other branches pass the link
            // string as it is.
            ActivityLauncher.toUserDetailActivity(mActivity, NumberUtils.parseInt(purseRecord.getLink()), "", "钱包记录");
            CommonStats.stats(mActivity, CommonStats.交易详情_个人主页);
        } else if (Utils.equals(purseRecord.getEventName(), "万里行活动")) {
            ActivityLauncher.toEventStateActivity(mActivity, purseRecord.getLink());
            CommonStats.stats(mActivity, CommonStats.交易详情_活动详情);
        } else if (Utils.equals(purseRecord.getEventName(), "商学院课程")) {

            ActivityLauncher.toCourseDetailActivity(
                    mActivity, purseRecord.getLink(), "");
            CommonStats.stats(mActivity, CommonStats.交易详情_商学院课程);
        }

    }

}
