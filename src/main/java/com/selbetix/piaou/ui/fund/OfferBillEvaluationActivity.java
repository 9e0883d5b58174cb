/*
 * Shows a finished offer bill and lets the user rate it, or shows an earlier rating read-only.
 * onCreate reads the editable flag and bill id from the intent, builds the presenter and asks it
 * for the bill detail; the presenter answers through the contract callbacks in this class. In
 * editable mode the user picks stars and tags and clickCommitButton sends them. In read-only mode
 * setOfferBillDetail goes on to fetch the saved evaluation, which showOfferBillEvalSuccess draws
 * and locks. The star value sets both the caption and which set of five tag labels the check boxes
 * show.
 */
package com.selbetix.piaou.ui.fund;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.selbetix.piaou.BusProvider;
import com.selbetix.piaou.ExtraCode;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.Fund;
import com.selbetix.piaou.bean.OfferBill;
import com.selbetix.piaou.bean.OfferBillEval;
import com.selbetix.piaou.event.CommonEvent;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.ui.fund.contract.OfferBillEvaluationContract;
import com.selbetix.piaou.ui.fund.presenter.OfferBillEvaluationPresenter;
import com.selbetix.piaou.utils.NumberUtils;
import com.selbetix.piaou.utils.TextTools;
import com.selbetix.piaou.utils.Utils;

public class OfferBillEvaluationActivity extends BaseActivity implements OfferBillEvaluationContract.View {

    /**
     * Read once in onCreate: true lets the user write a new evaluation, false shows a saved one
     * read-only.
     */
    private boolean editable;
    private OfferBillEvaluationContract.Presenter presenter;

    /**
     * These view fields are assigned by OfferBillEvaluationActivity_ViewBinding and set back to
     * null by its unbind.
     */
    TextView fundInfo;
    RatingBar ratingBar;
    TextView ratingBarText;
    EditText content;
    TextView commitButton;
    TextView notice;
    CheckBox rateCheck1;
    CheckBox rateCheck2;
    CheckBox rateCheck3;
    CheckBox rateCheck4;
    CheckBox rateCheck5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer_bill_evaluation);
        // A missing extra defaults to true, so a caller must pass false to get read-only mode.
        editable = getIntent().getBooleanExtra(ExtraCode.EXTRA_EDITABLE, true);
        presenter = new OfferBillEvaluationPresenter(this);
        initView();
        // The same intent id is read again when committing and when posting the refresh event
        // after success.
        presenter.getOfferBillDetail(getIntent().getStringExtra(ExtraCode.EXTRA_OFFER_BILL_ID));
    }

    private void initView() {
        toolbar.setTitle(R.string.transaction_evaluation);

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The cast truncates, so 3.5 stars counts as 3. A rating of 0 hits default and
                // leaves the caption as it was, but switchRateLabel(0) still shows the negative
                // tag set.
                int rate = (int)rating;
                switch (rate) {
                    case 1:
                        ratingBarText.setText("非常不满意，各方面较差");
                        break;
                    case 2:
                        ratingBarText.setText("不满意，比较差");
                        break;
                    case 3:
                        ratingBarText.setText("一般，还需改善");
                        break;
                    case 4:
                        ratingBarText.setText("比较满意，仍可改善");
                        break;
                    case 5:
                        ratingBarText.setText("非常满意，无可挑剔");
                        break;
                    default:
                        break;
                }
                // Every rating change also unchecks all tag boxes, so tags chosen before moving
                // the stars are lost.
                switchRateLabel(rate);
            }
        });

        // Read-only mode disables the text field and hides the commit button and notice.
        content.setEnabled(editable);
        commitButton.setVisibility(editable ? View.VISIBLE : View.GONE);
        notice.setVisibility(editable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setOfferBillDetail(OfferBill offerBill, Fund fund) {
        // The dialog is dismissed before the null check, so it closes even when no data came back.
        dismissProgressDialog();
        if (offerBill == null || fund == null) {
            return;
        }
        String fundInfoText = "";
        fundInfoText += TextTools.formatFundInfo("产　品", offerBill.getFundShortName());
        fundInfoText += TextTools.formatFundInfo("金　额", NumberUtils.fundMoneyFormat2(offerBill.getBillTotal()));
        fundInfoText += TextTools.formatFundInfo("报单号", "No." + offerBill.getOfferBillSerino());
        fundInfoText += TextTools.formatFundInfo("用　时", buildOfferBillCostTime(offerBill));
        fundInfo.setText(Html.fromHtml(fundInfoText));
        // In read-only mode the saved evaluation is requested only after the detail arrives, using
        // the bill's own id rather than the intent extra.
        if (!editable) {
            presenter.getOfferBillEval(offerBill.getId());
        }
    }

    @Override
    public void showOfferBillEvalSuccess(OfferBillEval offerBillEval) {
        dismissProgressDialog();
        if (offerBillEval == null) {
            return;
        }
        ratingBar.setRating(offerBillEval.getScore());
        // Called directly because setRating only notifies the listener when the value changes. The
        // labels must be set before the loop below, which matches stored tags against the box
        // texts.
        switchRateLabel(offerBillEval.getScore());

        if (Utils.isNotEmpty(offerBillEval.getTags())) {
            // Tags are stored comma-separated and matched by exact label text; for a score of 5, a
            // stored tag equal to rateCheck2's label checks that box.
            String[] tags = offerBillEval.getTags().split(",");
            for (String tag : tags) {
                if (Utils.isEmpty(offerBillEval.getTags())) {
                    continue;
                }
                if (Utils.equals(rateCheck1.getText(), tag)) {
                    rateCheck1.setChecked(true);
                }
                if (Utils.equals(rateCheck2.getText(), tag)) {
                    rateCheck2.setChecked(true);
                }
                if (Utils.equals(rateCheck3.getText(), tag)) {
                    rateCheck3.setChecked(true);
                }
                if (Utils.equals(rateCheck4.getText(), tag)) {
                    rateCheck4.setChecked(true);
                }
                if (Utils.equals(rateCheck5.getText(), tag)) {
                    rateCheck5.setChecked(true);
                }
            }
        }
        // Stars and boxes are locked so the saved evaluation can only be viewed.
        ratingBar.setIsIndicator(true);
        rateCheck1.setClickable(false);
        rateCheck2.setClickable(false);
        rateCheck3.setClickable(false);
        rateCheck4.setClickable(false);
        rateCheck5.setClickable(false);

        // Empty content hides the field; removing the background makes filled content read as
        // plain text.
        if (Utils.isNotEmpty(offerBillEval.getContent())) {
            content.setText(offerBillEval.getContent());
            content.setVisibility(View.VISIBLE);
        } else {
            content.setVisibility(View.GONE);
        }
        content.setBackground(null);
    }

    @Override
    public void getOfferBillEvalFail(String message) {
        dismissProgressDialog();
        toast(message);
    }

    @Override
    public void getOfferBillDetailFailure(String message) {
        toast(message);
    }

    @Override
    public void evaluationCommitSuccess() {
        // Waits one second, then posts the refresh event that OfferBillListActivity listens for
        // and closes the page; the progress dialog stays up during the delay.
        Utils.postDelayed(mActivity, 1000L, new Runnable() {
            @Override
            public void run() {
                BusProvider.post(new CommonEvent.RefreshOfferBillDataEvent(getIntent().getStringExtra(ExtraCode.EXTRA_OFFER_BILL_ID)));
                toast("评价成功");
                dismissProgressDialog();
                onPageBack();
            }
        });
    }

    @Override
    public void evaluationCommitFailure(String message) {
        toast(message);
        // Turns the button back on, since clickCommitButton turned it off before sending.
        commitButton.setEnabled(true);
        dismissProgressDialog();
    }

    void clickCommitButton(View view) {
        // Builds the tag string from checked boxes in box order, joined with commas.
        String tags = "";
        if (rateCheck1.isChecked()) {
            tags += rateCheck1.getText() + ",";
        }
        if (rateCheck2.isChecked()) {
            tags += rateCheck2.getText() + ",";
        }
        if (rateCheck3.isChecked()) {
            tags += rateCheck3.getText() + ",";
        }
        if (rateCheck4.isChecked()) {
            tags += rateCheck4.getText() + ",";
        }
        if (rateCheck5.isChecked()) {
            tags += rateCheck5.getText();
        }
        if (tags.startsWith(",")) {
            tags = tags.substring(1);
        }
        tags = Utils.trim(tags);
        // Disabled before the request so a second tap cannot send a second evaluation; only
        // evaluationCommitFailure enables it again.
        commitButton.setEnabled(false);
        showProgressDialog();
        // Line breaks become spaces so the comment is sent as one line.
        String cont = content.getText().toString().trim().replaceAll("\n", " ");
        // The rating is truncated to an int, the same way the listener reads it.
        presenter.commitBillOfferEval(getIntent().getStringExtra(ExtraCode.EXTRA_OFFER_BILL_ID), (int) ratingBar.getRating(), tags, cont);
        CommonStats.stats(mActivity, CommonStats.评价交易_立即发表);
    }

    /**
     * A score of 5 shows the positive tag labels and any other score shows the negative ones; all
     * boxes are unchecked either way.
     */
    void switchRateLabel(int rateNum) {
        if (rateNum == 5) {
            rateCheck1.setText("业务熟练");
            rateCheck2.setText("办事效率高");
            rateCheck3.setText("责任心强");
            rateCheck4.setText("专业有条理");
            rateCheck5.setText("态度好服务棒");
        } else {
            rateCheck1.setText("业务不熟");
            rateCheck2.setText("办事效率低");
            rateCheck3.setText("无责任心");
            rateCheck4.setText("做事没有条理");
            rateCheck5.setText("服务态度恶劣");
        }
        rateCheck1.setChecked(false);
        rateCheck2.setChecked(false);
        rateCheck3.setChecked(false);
        rateCheck4.setChecked(false);
        rateCheck5.setChecked(false);
    }

    /**
     * The start and end times are taken as seconds, turned into milliseconds and split into days,
     * hours, minutes and seconds. For a gap of 90061 seconds: 1 day (86400), leaving 3661, which
     * is 1 hour, 1 minute and 1 second.
     */
    private String buildOfferBillCostTime(OfferBill offerBill) {
        long mms = (offerBill.getEndTime() - offerBill.getStartTime()) * 1000;
        int days = (int) (mms / (24 * 60 * 60 * 1000));
        mms = mms % (24 * 60 * 60 * 1000);
        int hours = (int) (mms / (60 * 60 * 1000));
        mms = mms % (60 * 60 * 1000);
        int minutes = (int) (mms / (60 * 1000));
        mms = mms % (60 * 1000);
        int seconds = (int) (mms / 1000);

        String costTime = "";
        if (days > 0) {
            costTime += days + "天";
        }
        if (hours > 0) {
            costTime += hours + "时";
        }
        if (minutes > 0) {
            costTime += minutes + "分";
        }
        if (seconds > 0) {
            costTime += seconds + "秒";
        }
        // Units equal to zero are left out, so a gap of exactly 3600 seconds gives only the hour
        // part and equal times give an empty string.
        return costTime;
    }
}
