/*
 * Runs the invitation reward screen. It loads a summary through the presenter, shows the invite
 * code and rule title, and keeps the data for later taps. The share button starts disabled and is
 * enabled only when the loaded data is active. The rule-detail link appears after a successful
 * load and opens a dialog with the rule text. The record taps open further screens with the stored
 * summary, and each tap records a stats event.
 */
package com.selbetix.piaou.ui.setting;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import cn.sharesdk.wechat.friends.Wechat;

import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.R;
import com.selbetix.piaou.net.model.CommonModel;
import com.selbetix.piaou.net.result.InvitationSummaryResult;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.ui.setting.contract.InvitationSummaryContract;
import com.selbetix.piaou.ui.setting.presenter.InvitationSummaryPresenter;
import com.selbetix.piaou.utils.ShareHelper;
import com.selbetix.piaou.widget.dialog.PuAlertDialog;

import java.util.HashMap;

public class InvitationSummaryActivity extends BaseActivity implements InvitationSummaryContract.View {

    @BindView(R.id.invite_code)
    TextView inviteCode;
    @BindView(R.id.rule_title)
    TextView ruleTitle;
    @BindView(R.id.to_rule_detail)
    TextView toRuleDetail;
    @BindView(R.id.share_to_wechat)
    TextView shareToWechat;

    private InvitationSummaryContract.Presenter presenter;

    /**
     * This stays null until a successful load. clickToRuleDetail checks for null, while the record
     * taps pass the value on as it is.
     */
    InvitationSummaryResult.Data invitationSummaryData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitation_summary);

        presenter = new InvitationSummaryPresenter(this);

        initView();

        // The dialog covers the screen until one of the two presenter callbacks dismisses it.
        showProgressDialog();
        presenter.getInvitationSummary();
    }

    private void initView() {
        toolbar.setTitle(R.string.title_invitation_summary);

        // The button stays disabled until showInvitationSummarySuccess learns whether the
        // invitation is active.
        shareToWechat.setEnabled(false);
    }

    @Override
    public void showInvitationSummarySuccess(InvitationSummaryResult.Data data) {
        dismissProgressDialog();
        // A null data still dismisses the dialog, but it leaves the fields unchanged, sharing
        // disabled and the detail link's visibility as it was.
        if (data != null) {
            invitationSummaryData = data;

            inviteCode.setText(data.invite_code);
            ruleTitle.setText(data.rule_title);

            shareToWechat.setEnabled(data.is_active);
            toRuleDetail.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void getInvitationSummaryFail(String errorMsg) {
        toast(errorMsg);
        dismissProgressDialog();
        // On failure there is no rule text to show, so the whole rule section is hidden.
        ruleTitle.setVisibility(View.GONE);
        toRuleDetail.setVisibility(View.GONE);
    }

    @OnClick(R.id.to_rule_detail)
    void clickToRuleDetail(View view) {
        if (invitationSummaryData != null) {
            PuAlertDialog alertDialog
                    = new PuAlertDialog(mActivity)
                    .setTitle(getString(R.string.detail_rule))
                    .setDesc(invitationSummaryData.rule_content)
                    .setConfirmListener("确认", null);

            // The description here holds the full rule text, so it is left-aligned.
            alertDialog.getDescTextView().setGravity(Gravity.LEFT);
            alertDialog.show();

            CommonStats.stats(mActivity, CommonStats.邀请有奖_详细规则);
        }
    }

    @OnClick(R.id.share_to_wechat)
    void clickShareToWechat(View view) {
        // This follows the same flow as on the record screen but passes 1. The share sheet opens
        // only after the callback delivers the payload.
        CommonModel.getShareInfo(1, new CommonModel.GetShareInfoResult() {
            @Override
            public void onResult(HashMap<String, Object> shareInfo) {
                dismissProgressDialog();
                ShareHelper.showShareWebpage(mActivity, shareInfo, Wechat.NAME);
            }
        });
        CommonStats.stats(mActivity, CommonStats.邀请有奖_分享给微信好友);
    }

    @OnClick(R.id.invite_record)
    void clickInviteRecord(View view) {
        // The summary is passed as it stands, so it is still null if no load has succeeded.
        ActivityLauncher.toInvitationRecordActivity(mActivity, invitationSummaryData);
        CommonStats.stats(mActivity, CommonStats.邀请有奖_邀请记录);
    }

    @OnClick(R.id.release_record)
    void clickReleaseRecord(View view) {
        ActivityLauncher.toReleaseRecordActivity(mActivity, invitationSummaryData);
        CommonStats.stats(mActivity, CommonStats.邀请有奖_邀请奖金);
    }
}
