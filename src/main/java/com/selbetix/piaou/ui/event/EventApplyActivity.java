/*
 * Shows an event's application form as text and image fields, built from a JSON list passed in the
 * intent, and submits the filled form through the presenter. A free event goes straight to the
 * result screen; a paid one opens the pay screen and waits for its result. An image field is
 * filled by picking an image, uploading it and writing the returned URL into the matching form.
 * The commit button stays disabled while any form has an empty value.
 */
package com.selbetix.piaou.ui.event;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bilibili.boxing.Boxing;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.squareup.otto.Subscribe;
import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.ExtraCode;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.EventApplyForm;
import com.selbetix.piaou.bean.PayMethod;
import com.selbetix.piaou.event.CommonEvent;
import com.selbetix.piaou.net.callback.UploadCallback;
import com.selbetix.piaou.net.model.CommonModel;
import com.selbetix.piaou.net.result.UploadResult;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.storage.db.UserInfoDbService;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.ui.event.contract.EventApplyContract;
import com.selbetix.piaou.ui.event.presenter.EventApplyPresenter;
import com.selbetix.piaou.ui.purse.PayActivity;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.widget.EventApplyFormImageView;
import com.selbetix.piaou.widget.EventApplyFormStringView;
import com.selbetix.piaou.widget.LoopProgressDialog;

import java.util.List;

import retrofit2.Response;

public class EventApplyActivity extends BaseActivity implements EventApplyContract.View{
	/**
	 * Request code for the pay screen. Any other OK result is handled as an image pick.
	 */
	public static int APPLY_PAY_REQUEST=10001;

	String eventId;
	List<EventApplyForm> applyForms;
	long fee;
	private EventApplyContract.Presenter presenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_event_apply);
		eventId = getIntent().getStringExtra(ExtraCode.EXTRA_EVENT_ID);
		fee=getIntent().getLongExtra(ExtraCode.EXTRA_EVENT_FEE,0);
		presenter = new EventApplyPresenter(this);

		initView();
	}

	@BindView(R.id.text_area_notice)
	View textAreaNotice;
	@BindView(R.id.image_area_notice)
	View imageAreaNotice;
	@BindView(R.id.text_area)
	LinearLayout textArea;
	@BindView(R.id.image_area)
	LinearLayout imageArea;
	@BindView(R.id.commit_button )
	TextView commitButton;

	/**
	 * Counts the text forms seen so far. If empty, the first is prefilled with the user's real
	 * name and the second with the user's phone.
	 */
	int stringFromIndex=0;
	private void initView() {
		toolbar.setTitle("报名参加");

		textArea.removeAllViews();
		imageArea.removeAllViews();
		try {
			Gson gson = new Gson();
			// Malformed JSON returns here before any field is shown, which leaves applyForms null
			// and the button state unchanged.
			applyForms = gson.fromJson(getIntent().getStringExtra(ExtraCode.EXTRA_APPLY_FORM_TEXT), new TypeToken<List<EventApplyForm>>() {
			}.getType());
		}catch (JsonSyntaxException e){
			e.printStackTrace();
			return;
		}
		for (int i = 0; i < applyForms.size(); i++) {
			EventApplyForm form = applyForms.get(i);
			// Each form's id is its index in the list, and an image upload later finds its form by
			// this id.
			form.setId(i);

			if (Utils.equals(form.getType(),"string")){
				textAreaNotice.setVisibility(View.VISIBLE);
				if (stringFromIndex==0&&Utils.isEmpty(form.getValue())){
					form.setValue(UserInfoDbService.getCurrentUser().getRealname());
				}
				if (stringFromIndex==1&&Utils.isEmpty(form.getValue())){
					form.setValue(UserInfoDbService.getCurrentUser().getPhone());
				}
				textArea.addView(new EventApplyFormStringView(mActivity, form));
				stringFromIndex++;
			}else if (Utils.equals(form.getType(),"img")) {
				imageAreaNotice.setVisibility(View.VISIBLE);
				imageArea.addView(new EventApplyFormImageView(mActivity, form));
			}
		}
		checkCommitButtonEnabled();
	}

	/**
	 * Disables the button at the first form with an empty value. The button is enabled only if no
	 * form is empty, and an empty list leaves it as it was.
	 */
	public void checkCommitButtonEnabled(){
		for (int i = 0; i < applyForms.size(); i++) {
			if (Utils.isEmpty(applyForms.get(i).getValue())) {
				commitButton.setEnabled(false);
				return;
			} else {
				commitButton.setEnabled(true);
			}
		}
	}

	@OnClick(R.id.commit_button )
	void clickCommitButton(View view){
		stats(CommonStats.活动报名_提交报名信息);
		presenter.submitEventApplyOrder(eventId,applyForms);
	}

	@Override
	public void submitOrderSuccess(String orderId,long amount) {
		this.dismissProgressDialog();
		// The fee read from the intent, not the returned amount, decides whether payment is
		// needed. A fee of 0 skips the pay screen.
		if (fee==0){
			ActivityLauncher.toEventApplyResultActivity(mActivity,eventId);
			stats(CommonStats.活动报名成功);
		}else {
			ActivityLauncher.toPayActivity(mActivity,orderId,amount,APPLY_PAY_REQUEST);
		}
	}

	public void showEventApplyPaySuccess(){
		this.dismissProgressDialog();
		ActivityLauncher.toEventApplyResultActivity(mActivity,eventId);
		stats(CommonStats.活动报名成功);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode==RESULT_OK){
			if (requestCode==APPLY_PAY_REQUEST){
				// A payment made with the in-app purse counts as done at once. Any other method
				// polls the order status and shows the result only when polling reports success.
				if (data.getIntExtra(PayActivity.EXTRA_PAY_METHOD,-1)==PayMethod.PIAOYOU_PURSER.code) {
					showEventApplyPaySuccess();
				}else {
					new LoopProgressDialog(this).loopPayStatus(data.getStringExtra(PayActivity.EXTRA_ORDER_NO), new LoopProgressDialog.LoopSuccessCallback() {
						@Override
						public void onSuccess() {
							showEventApplyPaySuccess();
						}
					});
				}
				// Recorded as soon as the pay screen returns OK, before any polling has finished.
				stats(CommonStats.活动报名_支付成功);
			}else {
				showProgressDialog();
				// Here requestCode is the id of the image form that asked for the picture. The
				// uploaded URL goes only to the image view whose form id equals it.
				CommonModel.uploadImage(Boxing.getResult(data), new UploadCallback() {
					@Override
					public void onSuccess(Response<UploadResult> response) {
						EventApplyActivity.this.dismissProgressDialog();
						String url = response.body().data.get(1);
						if (url==null){
							// A missing URL is reported through the same failure path as a failed
							// upload.
							this.onFailure("无法获取返回值");
							return;
						}
						for (int i = 0; i < imageArea.getChildCount(); i++) {
							View view = imageArea.getChildAt(i);
							if (view instanceof EventApplyFormImageView){
								EventApplyFormImageView imageView=((EventApplyFormImageView) view);
								if (imageView.getForm().getId()==requestCode){
									imageView.setImage(url);
								}
							}
						}
						checkCommitButtonEnabled();
					}

					@Override
					public void onFailure(String msg) {
						toast(msg);
						EventApplyActivity.this.dismissProgressDialog();
					}
				});
			}
		}

	}

	@Subscribe
	public void onEventMainThread(CommonEvent.EventApplySuccessEvent event) {
		onPageBack();
	}
}
