/*
 * Shows annual card details and runs its purchase or renewal. The presenter loads card info into
 * showAnnualCardInfo, which fills the labels and keeps the cached AppSwitch flag in step. The
 * commit button submits an order, submitOrderSuccess opens the pay screen, and onActivityResult
 * confirms payment before showPaySuccess reloads the info. View fields are filled by
 * AnnualCardActivity_ViewBinding, and annualCardInfo stays null until the first load succeeds.
 */
package com.selbetix.piaou.ui.college;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.AppSwitch;
import com.selbetix.piaou.bean.PayMethod;
import com.selbetix.piaou.net.result.AnnualCardInfoResult;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.storage.pref.CommonPreferences;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.ui.college.contract.AnnualCardContract;
import com.selbetix.piaou.ui.college.presenter.AnnualCardPresenter;
import com.selbetix.piaou.ui.purse.PayActivity;
import com.selbetix.piaou.utils.NumberUtils;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.widget.LoopProgressDialog;

public class AnnualCardActivity extends BaseActivity implements AnnualCardContract.View {
	public static int PAY_REQUEST = 10001;

	public TextView buyState;
	public TextView vipIntroduceTitle;
	public TextView vipIntroduceDesc;
	public TextView payAmountText;
	public TextView yearCount;
	public TextView timeRange;
	public View timeRangeBox;
	public TextView commitButton;
	public TextView loadingText;

	/**
	 * The last loaded card info; while it is null, committing and success handling do nothing.
	 */
	AnnualCardInfoResult.Data annualCardInfo;

	private AnnualCardContract.Presenter presenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_annual_card);
		presenter = new AnnualCardPresenter(this);
		initView();
		loadingText.setVisibility(View.VISIBLE);
		presenter.getAnnualCardInfo();
	}

	private void initView() {
		toolbar.setTitle("年卡详情");
	}


	@Override
	public void showAnnualCardInfo(AnnualCardInfoResult.Data annualCardInfo) {
		dismissProgressDialog();
		this.annualCardInfo = annualCardInfo;
		if (annualCardInfo.hasVipCard) {
			buyState.setText("已开通");
			buyState.setTextColor(getResources().getColor(R.color.annual_card_text));
			commitButton.setText("立即续费");
		} else {
			buyState.setText("未开通");
			buyState.setTextColor(getResources().getColor(R.color.text_black3));
			commitButton.setText("立即购买");
		}

		AppSwitch appSwitch = CommonPreferences.getInstance().getAppSwitch();
		// The stored switch is written back only when the server's flag differs, so a load that
		// changes nothing does not save.
		if (appSwitch.isHasBoughtAnnualCard() != annualCardInfo.hasVipCard) {
			appSwitch.setHasBoughtAnnualCard(annualCardInfo.hasVipCard);
			CommonPreferences.getInstance().setAppSwitch(appSwitch);
		}
		vipIntroduceTitle.setText(annualCardInfo.title);
		vipIntroduceDesc.setText(annualCardInfo.desc);
		// If either date is empty the whole range row is hidden; otherwise dashes become dots, so
		// a yyyy-MM-dd value shows as yyyy.MM.dd.
		if (Utils.isEmpty(annualCardInfo.startDate)
				|| Utils.isEmpty(annualCardInfo.endDate)) {
			timeRangeBox.setVisibility(View.GONE);
			//时间为空时，不显示

		} else {
			timeRange.setText(String.format("%s  -  %s",
					annualCardInfo.startDate.replace("-", "."),
					annualCardInfo.endDate.replace("-", ".")));
			//时间不为空时，显示
			timeRangeBox.setVisibility(View.VISIBLE);
		}
		yearCount.setText(annualCardInfo.durationDesc);

		// The price is divided by 100 before formatting, so 19900 is passed on as 199.0.
		payAmountText.setText(String.format("¥ %s", NumberUtils.scaleFormat2(annualCardInfo.price / 100d)));
		loadingText.setVisibility(View.GONE);
	}

	@Override
	public void showFail(String message) {
		super.showFail(message);
		// The loading label stays visible on failure and shows the error text instead.
		loadingText.setText(message);
	}

	public void clickCommitButton(final View view) {
		if (annualCardInfo == null) { return; }
		// The clicked view is disabled and commitButton is re-enabled after 2 seconds; the null
		// check covers a run after unbind has cleared the field.
		view.setEnabled(false);//避免重复提交
		Utils.postDelayed(mActivity, 2000, new Runnable() {
			@Override
			public void run() {
				if (commitButton != null) {
					commitButton.setEnabled(true);
				}
			}
		});
		showProgressDialog();
		presenter.submitAnnualCardOrder(annualCardInfo.id);
		// The stats label uses the button text, which tells a purchase from a renewal.
		stats("年卡详情_" + Utils.text(commitButton));
	}

	@Override
	public void submitOrderSuccess(String orderNo, long payAmount) {
		dismissProgressDialog();
		ActivityLauncher.toPayActivity(mActivity, orderNo, payAmount, PAY_REQUEST);
	}


	public void clickLicense() {
		ActivityLauncher.toBrowserActivity(mActivity, "");
		stats(CommonStats.年卡详情_会员协议);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are read only after RESULT_OK; purse payments count as paid at once, while
		// others poll the order status through LoopProgressDialog.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == PAY_REQUEST) {
			if (data.getIntExtra(PayActivity.EXTRA_PAY_METHOD, -1) == PayMethod.PIAOYOU_PURSER.code) {
				showPaySuccess();
			} else {
				LoopProgressDialog loopProgressDialog = new LoopProgressDialog(this);
				loopProgressDialog.loopPayStatus(data.getStringExtra(PayActivity.EXTRA_ORDER_NO),
						new LoopProgressDialog.LoopSuccessCallback() {
							@Override
							public void onSuccess() {
								showPaySuccess();
							}
						});
			}
		}
	}

	public void showPaySuccess() {
		if (annualCardInfo == null) { return; }

		// hasVipCard still holds the state from before this payment, so it picks renewal versus
		// purchase.
		if (annualCardInfo.hasVipCard) {
			toast("续费成功");
			stats(CommonStats.年卡详情_续费成功);
		} else {
			stats(CommonStats.年卡详情_支付成功);
			toast("购买成功");
		}
		// showAnnualCardInfo dismisses this dialog when the refreshed info arrives.
		showProgressDialog();//重新获取最新年卡状态
		presenter.getAnnualCardInfo();
	}
}
