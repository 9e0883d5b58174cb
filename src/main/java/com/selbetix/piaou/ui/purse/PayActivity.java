/*
 * Lets the user pay an order amount by Alipay, WeChat or the in-app purse, and hands the chosen
 * method back to the caller as an activity result. The three checkboxes act as one choice: each
 * click handler unchecks the other two and resets the commit button and tip. For the purse,
 * committing opens password screens whose results come back through onActivityResult. For Alipay
 * or WeChat, it asks PayPresenter for a payment link, opens it as a URI, and then runnable polls
 * the order status every two seconds until the order reads as paid.
 */
package com.selbetix.piaou.ui.purse;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.BusProvider;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.PayMethod;
import com.selbetix.piaou.event.CommonEvent;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.result.PurseDetailResult;
import com.selbetix.piaou.net.result.WechatGeneratePaySignatureResult;
import com.selbetix.piaou.net.result.WechatQueryResult;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.ui.purse.contract.PayContract;
import com.selbetix.piaou.ui.purse.presenter.PayPresenter;
import com.selbetix.piaou.utils.Arith;
import com.selbetix.piaou.utils.NumberUtils;
import com.selbetix.piaou.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PayActivity extends BaseActivity implements PayContract.View {

	/**
	 * Request codes matched in onActivityResult to tell the child screens' results apart, so their
	 * values must stay distinct.
	 */
	public static int ALIPAY_PAY_RECHARGE_REQUEST = 1;
	public static int CREATE_PURSE_PASSWORD_REQUEST = 2;
	public static int PAY_PASSWORD_REQUEST = 3;

	/**
	 * The caller supplies the amount and order id; the result intent carries the pay method code
	 * and, for WeChat, the order number under EXTRA_ORDER_NO.
	 */
	public static String EXTRA_PAY_AMOUNT = "EXTRA_PAY_AMOUNT";
	public static String EXTRA_PAY_METHOD = "EXTRA_PAY_METHOD";
	public static String EXTRA_PAY_ORDER_ID = "EXTRA_PAY_ORDER_ID";
	public static String EXTRA_ORDER_NO = "EXTRA_ORDER_NO";

	TextView amountText;
	CheckBox payByAlipay;
	CheckBox payByWechat;
	CheckBox payByPurse;
	TextView commitPayButton;
	TextView setPasswordTip;

	PayContract.Presenter presenter;
	long amount;
	String orderNO;
	/**
	 * Set by the status poll once the order reads as paid; onResume checks it to re-post the
	 * success event instead of cancelling the poll.
	 */
	boolean wechatOrderPaySuccess;

	/**
	 * Latest purse details from the presenter and null until the first load returns, so the purse
	 * label shows a 0.0 balance and the purse choice counts as short of funds.
	 */
	PurseDetailResult.Data purseDetailData;

	WechatGeneratePaySignatureResult wechatPaySignatureResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		// amount defaults to 0 when the extra is absent; orderNO is read from EXTRA_PAY_ORDER_ID,
		// not EXTRA_ORDER_NO.
		amount = getIntent().getLongExtra(EXTRA_PAY_AMOUNT, 0);
		orderNO = getIntent().getStringExtra(EXTRA_PAY_ORDER_ID);
		presenter = new PayPresenter(this);
		initView();
	}

	public void initView() {
		toolbar.setTitle(R.string.choose_pay_method);
		amountText.setText(String.format("¥%s", NumberUtils.scaleFormat(2, Arith.div(amount, 100d, 2))));
		payByPurse.setText(Html.fromHtml(String.format("票友钱包%s", Utils.font99("（余额0元）"))));
		// performClick toggles the WeChat checkbox on and runs any bound click listener, so the
		// page opens with WeChat selected and the commit text set.
		payByWechat.performClick();
		showProgressDialog();
		// The reply arrives in showPurseDetail, which dismisses this progress dialog.
		presenter.purseDetail();
	}

	void clickCommitPayButton() {
		// Blocks repeat taps for two seconds so one press cannot start two payments; the null
		// check covers views cleared before the delay ends.
		commitPayButton.setClickable(false);
		Utils.postDelayed(mActivity, 2000L, new Runnable() {
			@Override public void run() {
				if (commitPayButton != null) {
					commitPayButton.setClickable(true);
				}
			}
		});
		if (payByPurse.isChecked()) {
			// Without a purse password the user must create one first; that result comes back as
			// CREATE_PURSE_PASSWORD_REQUEST and reloads the purse details instead of paying.
			if (!Utils.isOpenPurse()) {
				ActivityLauncher.toCreatePursePasswordActivity(mActivity, CREATE_PURSE_PASSWORD_REQUEST);
				stats(CommonStats.其他支付方式_设置支付密码);
			}
			else {
				// The password entered there returns under PAY_PASSWORD_REQUEST and is passed on
				// to piaoyouPursePay.
				ActivityLauncher.toVerifyPayPasswordActivity(mActivity, amount, PAY_PASSWORD_REQUEST);
				CommonStats.stats(mActivity, CommonStats.其他支付方式_票友钱包支付);
			}
		}
		else {
			// Shown before either signature request and dismissed by the matching success
			// callback; with no method checked it is dismissed at once.
			showProgressDialog();
			if (payByAlipay.isChecked()) {
				presenter.alipayPaySignature(orderNO);
				CommonStats.stats(mActivity, CommonStats.其他支付方式_支付宝支付);
			}
			else if (payByWechat.isChecked()) {
				presenter.wechatPaySignature(orderNO);
				CommonStats.stats(mActivity, CommonStats.其他支付方式_微信支付);
			}
			else {
				dismissProgressDialog();
				toast(R.string.please_select_the_payment_method);
			}
		}
	}

	void clickPayByPurse() {
		payByWechat.setChecked(false);
		payByAlipay.setChecked(false);
		// The tip is hidden first and shown again only when the purse needs a password or lacks
		// funds.
		setPasswordTip.setVisibility(View.INVISIBLE);
		payByPurse.setText(Html.fromHtml(getFormatPursePayText()));
		if (!Utils.isOpenPurse()) {
			commitPayButton.setText(R.string.set_pay_password);
			commitPayButton.setEnabled(true);
			setPasswordTip.setText(R.string.pay_activity_guide_set_pwd_tip);
			setPasswordTip.setVisibility(View.VISIBLE);
		}
		else {
			commitPayButton.setText(getFormatCommitPayButtonText());
			// The balance is compared with Arith.div(amount, 100, 2); missing purse details count
			// as not enough, which disables the commit button.
			if (purseDetailData == null || purseDetailData.balance < Arith.div(amount, 100d, 2)) {
				setPasswordTip.setText(R.string.pay_activity_balance_dont_enough_tip);
				setPasswordTip.setVisibility(View.VISIBLE);
				commitPayButton.setEnabled(false);
			}
			else {
				commitPayButton.setEnabled(true);
			}
		}
		// Clicking a checked box unchecks it, so this runs last to leave the button disabled when
		// nothing is selected.
		commitPayButtonEnable();
	}

	void clickPayByAlipay() {
		payByPurse.setChecked(false);
		payByWechat.setChecked(false);
		setPasswordTip.setVisibility(View.INVISIBLE);
		commitPayButton.setText(getFormatCommitPayButtonText());
		commitPayButton.setEnabled(true);
		commitPayButtonEnable();
	}

	void clickPayByWechat() {
		payByPurse.setChecked(false);
		payByAlipay.setChecked(false);
		setPasswordTip.setVisibility(View.INVISIBLE);
		commitPayButton.setText(getFormatCommitPayButtonText());
		commitPayButton.setEnabled(true);
		commitPayButtonEnable();
	}

	/**
	 * Result of the first load: only the purse label and button state change, and the selected
	 * method is left alone.
	 */
	@Override public void showPurseDetail(PurseDetailResult.Data data) {
		purseDetailData = data;
		dismissProgressDialog();
		payByPurse.setText(Html.fromHtml(getFormatPursePayText()));
		commitPayButton.setEnabled(true);
	}

	/**
	 * Called after a purse password is created; it runs the same balance check as clickPayByPurse,
	 * but only while the purse is checked.
	 */
	@Override public void showPurseDetailAfterCreatePursePassword(PurseDetailResult.Data data) {
		purseDetailData = data;
		dismissProgressDialog();
		payByPurse.setText(Html.fromHtml(getFormatPursePayText()));
		setPasswordTip.setVisibility(View.INVISIBLE);
		commitPayButton.setText(getFormatCommitPayButtonText());
		if (payByPurse.isChecked() && purseDetailData.balance < Arith.div(amount, 100d, 2)) {
			setPasswordTip.setText(R.string.pay_activity_balance_dont_enough_tip);
			setPasswordTip.setVisibility(View.VISIBLE);
			commitPayButton.setEnabled(false);
		}
		else {
			commitPayButton.setEnabled(true);
		}
	}

	/**
	 * The signature string is opened directly as a URI for whatever app handles it, then the same
	 * order-status poll used for WeChat starts.
	 */
	@Override public void alipaySignatureSuccess(String signatureString) {
		dismissProgressDialog();
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(signatureString));
		startActivity(intent);
		wechatLoopPayStatus();
	}

	@Override public void wechatSignatureSuccess(WechatGeneratePaySignatureResult result) {
		dismissProgressDialog();
		// result.data.transfer holds the link handed to the system to view.
		Uri uri = Uri.parse(result.data.transfer);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
		wechatLoopPayStatus();
	}

	/**
	 * Only the purse method code is returned; no order number is added, unlike the WeChat result.
	 */
	@Override public void piaoyouPursePaySuccess() {
		CommonStats.stats(mActivity, CommonStats.其他支付方式_票友钱包支付_支付成功);
		Intent intent = new Intent();
		intent.putExtra(PayActivity.EXTRA_PAY_METHOD, PayMethod.PIAOYOU_PURSER.code);
		setResult(RESULT_OK, intent);
		onPageBack();
	}

	/**
	 * Bus handler for the success event; setting the result and calling onPageBack matches the
	 * poll's own success branch.
	 */
	@Subscribe public void onEventMainThread(CommonEvent.WechatPaySuccessEvent event) {
		if (wechatPaySignatureResult == null) {
			return;
		}
		Intent intent = new Intent();
		CommonStats.stats(mActivity, CommonStats.其他支付方式_微信支付_支付成功);
		intent.putExtra(PayActivity.EXTRA_PAY_METHOD, PayMethod.WECHAT.code);
		intent.putExtra(PayActivity.EXTRA_ORDER_NO, orderNO);
		setResult(RESULT_OK, intent);
		onPageBack();
	}

	/**
	 * A failure event only stops the pending status poll, and the page stays open.
	 */
	@Subscribe public void onEventMainThread(CommonEvent.WechatPayFailureEvent event) {
		if (getWindow() != null && getWindow().getDecorView() != null) {
			getWindow().getDecorView().removeCallbacks(runnable);
		}
	}

	@Override public void showFail(String message) {
		super.showFail(message);
		// Re-enables the commit button after any presenter failure, including a failed purse
		// detail load.
		commitPayButton.setEnabled(true);
	}

	@Override public void onResume() {
		super.onResume();
		// On return after the poll saw a paid order, the success event is posted again; otherwise
		// a poll queued on the decor view is removed.
		if (wechatOrderPaySuccess) {
			BusProvider.post(new CommonEvent.WechatPaySuccessEvent());
		}
		else {
			if (getWindow() != null && getWindow().getDecorView() != null) {
				getWindow().getDecorView().removeCallbacks(runnable);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled child screens leave the page unchanged.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == ALIPAY_PAY_RECHARGE_REQUEST) {
			CommonStats.stats(mActivity, CommonStats.其他支付方式_支付宝支付_支付成功);
			// data is the child's result intent, reused as this page's result with the Alipay code
			// added.
			data.putExtra(PayActivity.EXTRA_PAY_METHOD, PayMethod.ALIPAY.code);
			setResult(RESULT_OK, data);
			onPageBack();
		}
		else if (requestCode == PAY_PASSWORD_REQUEST) {
			String payPassword = data.getStringExtra(VerifyPayPasswordActivity.RESULT_PASSWORD);
			// A missing or empty password stops here and no payment request is sent.
			if (Utils.isNull(payPassword)) {
				return;
			}
			if (presenter != null) {
				presenter.piaoyouPursePay(orderNO, payPassword);
			}
		}
		else if (requestCode == CREATE_PURSE_PASSWORD_REQUEST) {
			if (presenter == null) {
				return;
			}
			showProgressDialog();
			// The reply goes to showPurseDetailAfterCreatePursePassword.
			presenter.getPurseDetailAfterCreatePassword();
		}
	}

	String getFormatCommitPayButtonText() {
		return String.format("确认支付￥%s", NumberUtils.scaleFormat(2, Arith.div(amount, 100d, 2)));
	}

	String getFormatPursePayText() {
		// Uses 0.0 when purse details are not loaded yet, so the label can be built before the
		// first response.
		return String.format("票友钱包%s", Utils.font99(String.format("（余额%s元）", NumberUtils.purseBalanceFormat(purseDetailData == null ? 0.0 : purseDetailData.balance))));
	}

	// Disables the commit button when no payment method is selected.
	private void commitPayButtonEnable() {
		// This method can only disable the button; enabling is left to the click handlers and
		// presenter callbacks.
		if (commitPayButton == null) {
			return;
		}
		if (!payByPurse.isChecked() && !payByWechat.isChecked() && !payByAlipay.isChecked()) {
			commitPayButton.setEnabled(false);
		}
	}

	// Polls the order status until WeChat reports it as paid.
	Runnable runnable = new Runnable() {
		@Override public void run() {
			// Each run sends one asynchronous status query for orderNO; the response decides
			// whether another run is scheduled.
			RestClient.purseApi().checkWechatOrderStatus(orderNO).enqueue(new Callback<WechatQueryResult>() {
				@Override public void onResponse(Call<WechatQueryResult> call, Response<WechatQueryResult> response) {
					// Status 2 counts as paid: the flag is set for onResume, the success event is
					// posted and the page finishes with the WeChat code and order number. Any
					// other status, or an empty body, queues the next check two seconds later.
					if (response.body() != null && response.body().data.orderStatus == 2) {
						wechatOrderPaySuccess = true;
						BusProvider.post(new CommonEvent.WechatPaySuccessEvent());
						Intent intent = new Intent();
						CommonStats.stats(mActivity, CommonStats.其他支付方式_微信支付_支付成功);
						intent.putExtra(PayActivity.EXTRA_PAY_METHOD, PayMethod.WECHAT.code);
						intent.putExtra(PayActivity.EXTRA_ORDER_NO, orderNO);
						setResult(RESULT_OK, intent);
						onPageBack();
					}
					else {
						wechatLoopPayStatus();
					}
				}

				@Override public void onFailure(Call<WechatQueryResult> call, Throwable t) {
					// A network failure only shows a toast and schedules nothing, so polling stops
					// until wechatLoopPayStatus is called again.
					toast(R.string.network_exception);
				}
			});
		}
	};

	public void wechatLoopPayStatus() {
		// A null commitPayButton means unbind has cleared the views, so no new poll is queued.
		if (commitPayButton == null) {
			return;
		}
		Utils.postDelayed(mActivity, 2000L, runnable);
	}
}
