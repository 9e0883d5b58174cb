/*
 * Shows the payment voucher for one offer bill and lets the user confirm receipt. onCreate reads
 * the bill id and editable flag from the intent and asks the presenter for the bill detail.
 * setOfferBillDetail fills the summary, stores the bill serial number and only then requests the
 * voucher, so the two requests always run in that order. showPaymentVoucher renders the voucher to
 * an image Uri and reveals the commit button when editable. A commit disables the button, and
 * after a 1000 ms delay it posts a refresh event for this bill and leaves the page.
 */
package com.selbetix.piaou.ui.fund;

import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.BusProvider;
import com.selbetix.piaou.ExtraCode;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.Fund;
import com.selbetix.piaou.bean.OfferBill;
import com.selbetix.piaou.event.CommonEvent;
import com.selbetix.piaou.net.result.PaymentVoucherResult;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.ui.fund.contract.PaymentVoucherContract;
import com.selbetix.piaou.ui.fund.presenter.PaymentVoucherPresenter;
import com.selbetix.piaou.utils.BitmapTools;
import com.selbetix.piaou.utils.DateFormatUtils;
import com.selbetix.piaou.utils.NumberUtils;
import com.selbetix.piaou.utils.TextTools;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.utils.ViewUtils;
import com.selbetix.piaou.widget.ImagePair;

import java.util.Date;

public class PaymentVoucherActivity extends BaseActivity implements PaymentVoucherContract.View {

    private PaymentVoucherContract.Presenter presenter;
    private String offerBillId;
    private boolean editable;
    /**
     * Stays null until showPaymentVoucher runs, and clickVoucherView checks it before opening the
     * image browser.
     */
    Uri voucherUri;
    /**
     * Written by setOfferBillDetail and read by showPaymentVoucher, so it holds a value only
     * because the voucher request is issued after it is set.
     */
    String offerBillSerinoText;
    TextView fundInfo;
    TextView notice;
    TextView commitButton;
    ImageView paymentVoucherImage;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_voucher);
        // When the extra is absent the page defaults to editable, which lets the commit button
        // appear once the voucher loads.
        editable = getIntent().getBooleanExtra(ExtraCode.EXTRA_EDITABLE, true);
        offerBillId = getIntent().getStringExtra(ExtraCode.EXTRA_OFFER_BILL_ID);
        presenter = new PaymentVoucherPresenter(this);
        initView();
        // The dialog stays up across both chained requests and is dismissed by whichever callback
        // ends the chain.
        showProgressDialog();
        presenter.getOfferBillDetail(offerBillId);
        // The commit button starts hidden so nothing can be committed before a voucher exists.
        // showPaymentVoucher is the only place that can make it visible.
        commitButton.setVisibility(View.GONE);
    }

    private void initView() {
        toolbar.setTitle(R.string.payment_voucher);
        ViewUtils.setCustomerServerRightButton(toolbar);
    }

    /**
     * Bound as the commit button's click handler. Disabling the button first blocks repeat
     * commits, and only commitPaymentVoucherFailure re-enables it.
     */
    void clickCommitButton(View view) {
        commitButton.setEnabled(false);
        showProgressDialog();
        presenter.commitPaymentVoucher(offerBillId);
        CommonStats.stats(mActivity, CommonStats.付款凭证_确认收款);
    }

    void clickVoucherView(View view) {
        // Taps before the voucher has been rendered do nothing.
        if (Utils.isNotNull(voucherUri)) {
            // The same Uri is passed as both members of the pair.
            ActivityLauncher.toBrowseImageActivity(mActivity, ImagePair.createImagePair(voucherUri, voucherUri));
        }
    }

    @Override
    public void showPaymentVoucher(PaymentVoucherResult paymentVoucherResult) {
        dismissProgressDialog();
        // Only here does the commit button become visible, and only for editable pages.
        commitButton.setVisibility(editable ? View.VISIBLE : View.GONE);
        // The voucher image is built from the receipt account name, account serial, bank, the
        // uppercase transfer amount and the bill serial stored earlier. The resulting Uri is kept
        // so that tapping the image can open it.
        voucherUri = BitmapTools.getPaymentVoucherBitmap(mActivity, paymentVoucherResult.data.receipt_account.name
                , paymentVoucherResult.data.receipt_account.account_serino, paymentVoucherResult.data.receipt_account.bank
                , paymentVoucherResult.data.trans_amount_upper, offerBillSerinoText);
        paymentVoucherImage.setImageURI(voucherUri);
    }

    @Override
    public void getPaymentVoucherFailure(String msg) {
        dismissProgressDialog();
        toast(msg);
    }

    @Override
    public void setOfferBillDetail(OfferBill offerBill, Fund fund) {
        dismissProgressDialog();
        // If either argument is null the dialog is still dismissed, but no voucher is requested
        // and the commit button stays hidden.
        if (offerBill != null && fund != null) {
            // Each label is padded with a full-width space to the width of the three-character
            // "报单号" label. The three formatted fragments are joined and rendered as HTML.
            String fundText = TextTools.formatFundInfo("产　品", offerBill.getFundShortName());
            String moneyText = TextTools.formatFundInfo("金　额", NumberUtils.fundMoneyFormat2(offerBill.getBillTotal()));
            String serinoText = TextTools.formatFundInfo("报单号", "No." + offerBill.getOfferBillSerino());
            String shopInfo = fundText + moneyText + serinoText;
            fundInfo.setText(Html.fromHtml(shopInfo));
            // A read-only page explains who confirmed receipt and when. confirmBy 1 gives
            // "你于…确认收款" and 2 gives "系统于…确认收款", and any other value leaves the notice untouched.
            if (!editable) {
                if (offerBill.getConfirmBy() == 1) {
                    // getEndTime is treated as seconds and multiplied by 1000L into milliseconds
                    // in long arithmetic. For example, 1700000000 becomes 1700000000000 ms before
                    // it is formatted as MM-dd HH:mm.
                    notice.setText("你于" + DateFormatUtils.format("MM-dd HH:mm", new Date(offerBill.getEndTime() * 1000L)) + "确认收款");
                } else if (offerBill.getConfirmBy() == 2) {
                    notice.setText("系统于" + DateFormatUtils.format("MM-dd HH:mm", new Date(offerBill.getEndTime() * 1000L)) + "确认收款");
                }
            }
            offerBillSerinoText = offerBill.getOfferBillSerino();
            // Requested only after offerBillSerinoText is set, because showPaymentVoucher embeds
            // that value in the image.
            presenter.getPaymentVoucher(offerBillId);
        }
    }

    @Override
    public void getOfferBillDetailFailure(String msg) {
        dismissProgressDialog();
        toast(msg);
    }

    @Override
    public void commitPaymentVoucherSuccess() {
        // The dialog stays visible and the button stays disabled for one second. Then the other
        // screens are told to refresh this bill, a success toast is shown and the page closes.
        Utils.postDelayed(mActivity, 1000L, new Runnable() {
            @Override
            public void run() {
                BusProvider.post(new CommonEvent.RefreshOfferBillDataEvent(offerBillId));
                dismissProgressDialog();
                toast(R.string.commit_success);
                onPageBack();
            }
        });
    }

    @Override
    public void commitPaymentVoucherFailure(String msg) {
        dismissProgressDialog();
        // Re-enabling the button here lets the user retry after a failed commit.
        commitButton.setEnabled(true);
        toast(msg);
    }

}
