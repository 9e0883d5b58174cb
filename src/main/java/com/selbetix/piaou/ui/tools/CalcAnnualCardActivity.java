/*
 * Sells the calculator annual card. On create it shows a loading label and asks the presenter for
 * the card details, and showAnnualCardInfo caches them and fills the page. The commit button
 * submits an order, and success opens PayActivity. The pay result returns through
 * onActivityResult, where a wallet payment counts as done at once and any other method is polled
 * by order number before showPaySuccess runs. The purchased flag in the stored AppSwitch follows
 * the server on load and is set to true after payment.
 */
package com.selbetix.piaou.ui.tools;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.AppSwitch;
import com.selbetix.piaou.bean.PayMethod;
import com.selbetix.piaou.net.result.CalcAnnualCardInfoResult;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.storage.pref.CommonPreferences;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.ui.purse.PayActivity;
import com.selbetix.piaou.ui.tools.contract.CalcAnnualCardContract;
import com.selbetix.piaou.ui.tools.presenter.CalcAnnualCardPresenter;
import com.selbetix.piaou.utils.NumberUtils;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.widget.LoopProgressDialog;

public class CalcAnnualCardActivity extends BaseActivity implements CalcAnnualCardContract.View {

    /**
     * Request code passed to PayActivity and matched again in onActivityResult.
     */
    public static int PAY_REQUEST = 10001;
    /**
     * These view fields stay non-private because CalcAnnualCardActivity_ViewBinding assigns them
     * after setContentView and nulls them on unbind.
     */
    public TextView vipIntroduceTitle;
    public TextView vipIntroduceDesc;
    public TextView payAmountText;
    public TextView yearCount;
    public TextView commitButton;
    public TextView loadingText;
    /**
     * Set only by showAnnualCardInfo; while it is null, clickCommitButton ignores taps, so no
     * order can be submitted before the details load.
     */
    CalcAnnualCardInfoResult.Data annualCardInfo;
    private CalcAnnualCardContract.Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calc_annual_card);
        presenter = new CalcAnnualCardPresenter(this);
        initView();
        loadingText.setVisibility(View.VISIBLE);
        presenter.getAnnualCardInfo();
    }

    private void initView() {
        toolbar.setTitle("计算器购买");
        toolbar.getTitleTextView().setTextColor(Color.WHITE);
        toolbar.setNavi(R.drawable.ic_toolbar_back_white).setBackgroundColor(0xff66befd);
        toolbar.setBottomLineColor(0xffffff);
    }

    @Override
    public void showAnnualCardInfo(CalcAnnualCardInfoResult.Data data) {
        dismissProgressDialog();
        this.annualCardInfo = data;

        // The server's hasVipCard wins over the locally stored flag, and the preference is
        // rewritten only when the two differ.
        AppSwitch appSwitch = CommonPreferences.getInstance().getAppSwitch();
        if (appSwitch.isHasBoughtCalculatorAnnualCard() != data.hasVipCard) {
            appSwitch.setHasBoughtCalculatorAnnualCard(data.hasVipCard);
            CommonPreferences.getInstance().setAppSwitch(appSwitch);
        }

        vipIntroduceTitle.setText(data.title);
        vipIntroduceDesc.setText(data.desc);
        yearCount.setText(data.durationDesc);
        // price is held in hundredths, so 9900 becomes 99.0 before NumberUtils.scaleFormat2
        // formats it after the ¥ sign.
        payAmountText.setText(String.format("¥ %s", NumberUtils.scaleFormat2(data.price / 100d)));

        loadingText.setVisibility(View.GONE);
    }

    @Override
    public void showFail(String errorMessage) {
        super.showFail(errorMessage);

        // The loading label is still visible from onCreate, so it now shows the error in place of
        // the page content.
        loadingText.setText(errorMessage);
    }

    public void clickCommitButton(View view) {
        if (annualCardInfo == null) {
            return;
        }
        // The tapped button is disabled and re-enabled after 2000 ms; the null check covers the
        // binding having cleared commitButton if the page was unbound in the meantime.
        view.setEnabled(false);
        Utils.postDelayed(mActivity, 2000, new Runnable() {
            @Override
            public void run() {
                if (commitButton != null) {
                    commitButton.setEnabled(true);
                }
            }
        });
        showProgressDialog();
        // The outcome arrives in submitOrderSuccess, which hides the progress dialog shown here.
        presenter.submitAnnualCardOrder(annualCardInfo.id);
        stats(CommonStats.计算器购买_立即购买);
    }

    @Override
    public void submitOrderSuccess(String orderNo, long amount) {
        dismissProgressDialog();
        ActivityLauncher.toPayActivity(mActivity, orderNo, amount, PAY_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK are ignored for every request code.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == PAY_REQUEST) {
            // A wallet payment is treated as settled on return; for other methods
            // LoopProgressDialog polls the order's pay status and calls showPaySuccess only on
            // success.
            if (data.getIntExtra(PayActivity.EXTRA_PAY_METHOD, -1) ==
                    PayMethod.PIAOYOU_PURSER.code) {
                showPaySuccess();
            } else {
                new LoopProgressDialog(this).loopPayStatus(data.getStringExtra(PayActivity.EXTRA_ORDER_NO),
                        new LoopProgressDialog.LoopSuccessCallback() {
                            @Override
                            public void onSuccess() {
                                showPaySuccess();
                            }
                        });
            }
        }
    }

    /**
     * Marks the card as bought in preferences without waiting for a reload, then hands RESULT_OK
     * with the launching intent back to the caller and leaves the page.
     */
    public void showPaySuccess() {
        toast("购买成功");

        stats(CommonStats.计算器购买_支付成功);
        AppSwitch appSwitch = CommonPreferences.getInstance().getAppSwitch();
        appSwitch.setHasBoughtCalculatorAnnualCard(true);
        CommonPreferences.getInstance().setAppSwitch(appSwitch);

        setResult(RESULT_OK, getIntent());
        onPageBack();
    }
}
