/*
 * Shows the endorsement account details for one offer bill and lets the user save the panel as an
 * image or copy it as text. onCreate creates the presenter, then initView shows a progress dialog
 * and asks the presenter for data using the bill id from the intent. The presenter answers through
 * showEndorseInfoSuccess or getEndorseInfoFail, and both close the dialog. Both buttons stay inert
 * until a non-null result has been stored.
 */
package com.selbetix.piaou.ui.fund;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selbetix.piaou.ExtraCode;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.EndorseInfo;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.storage.file.FileService;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.ui.fund.contract.EndorseInfoContract;
import com.selbetix.piaou.ui.fund.presenter.EndorseInfoPresenter;
import com.selbetix.piaou.utils.ClipboardUtil;
import com.selbetix.piaou.utils.TextTools;
import com.selbetix.piaou.utils.ViewUtils;

public class EndorseInfoActivity extends BaseActivity implements EndorseInfoContract.View {

    @BindView(R.id.endorse_content)
    LinearLayout endorseContent;
    @BindView(R.id.endorse_account)
    TextView endorseAccountText;
    @BindView(R.id.endorse_number)
    TextView endorseNumber;
    @BindView(R.id.bank_name)
    TextView bankName;
    @BindView(R.id.bank_number)
    TextView bankNumber;
    @BindView(R.id.relay)
    TextView relay;
    @BindView(R.id.copy)
    TextView copy;

    private EndorseInfoContract.Presenter presenter;
    /**
     * Stays null until the success callback delivers a value. While it is null, the relay and copy
     * clicks return without doing anything.
     */
    EndorseInfo endorseInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_endorse_info);

        // Created before initView because initView calls the presenter straight away.
        presenter = new EndorseInfoPresenter(this);

        initView();
    }

    private void initView() {
        toolbar.setTitle(R.string.endorse_info);
        ViewUtils.setCustomerServerRightButton(toolbar);

        showProgressDialog();
        // The bill id is passed as-is; if the intent lacks the extra it is null.
        presenter.getEndorseInfo(getIntent().getStringExtra(ExtraCode.EXTRA_OFFER_BILL_ID));
    }

    @OnClick(R.id.relay)
    void clickRelay(View view) {
        if (endorseInfo == null)
            return;
        // Saves the whole endorseContent layout, not only the text fields, then records a stat
        // event.
        FileService.writeViewToSdcard(mActivity, endorseContent);
        CommonStats.stats(mActivity, CommonStats.背书信息_存为图片);
    }

    @OnClick(R.id.copy)
    void clickCopy(View view) {
        if (endorseInfo == null)
            return;
        // Four labelled values separated by blank lines. Both numbers go through the same
        // formatter used on screen, so the copied text matches what is displayed.
        String text = "背书账户" + "\n" + endorseInfo.getEndorseAccount() + "\n\n"
                + "背书账号" + "\n" + TextTools.formatBankNumber(endorseInfo.getEndorseNumber()) + "\n\n"
                + "开户银行" + "\n" + endorseInfo.getBankName() + "\n\n"
                + "大额行号" + "\n" + TextTools.formatBankNumber(endorseInfo.getBankNumber());

        // The clip label is fixed; only the text varies.
        ClipboardUtil.copyToClipboard(mActivity, "piaoyou_endorse", text);
        toast("复制成功");
        CommonStats.stats(mActivity, CommonStats.背书信息_复制文字);
    }

    @Override
    public void showEndorseInfoSuccess(EndorseInfo endorseInfo) {
        // Stored before the null check, so a null result still closes the dialog but leaves the
        // fields unchanged and the buttons inert.
        this.endorseInfo = endorseInfo;
        dismissProgressDialog();
        if (endorseInfo != null) {
            endorseAccountText.setText(endorseInfo.getEndorseAccount());
            endorseNumber.setText(TextTools.formatBankNumber(endorseInfo.getEndorseNumber()));
            bankName.setText(endorseInfo.getBankName());
            bankNumber.setText(TextTools.formatBankNumber(endorseInfo.getBankNumber()));
        }
    }

    @Override
    public void getEndorseInfoFail(String error) {
        // On failure the stored info is left as it was and the presenter's message is shown.
        dismissProgressDialog();
        toast(error);
    }
}
