/*
 * Shows a group's name and a QR code for its share link. onCreate reads the group id and name from
 * the intent and asks GroupZcodePresenter for the link. When the presenter answers through
 * showGroupZcodeUrl, the returned string is drawn as a square QR bitmap 256 dp wide.
 */
package com.selbetix.piaou.ui.chat;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.OnClick;

import com.google.zxing.WriterException;
import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.ExtraCode;
import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.ui.chat.contract.GroupZcodeContract;
import com.selbetix.piaou.ui.chat.presenter.GroupZcodePresenter;
import com.selbetix.piaou.utils.DisplayUtils;
import com.selbetix.piaou.utils.ZXingUtils;

public class GroupZcodeActivity extends BaseActivity implements GroupZcodeContract.View{
	TextView tvGroupName;
	ImageView imgZcode;
	String  groupName,groupId;
	GroupZcodeContract.Presenter zcodePresenter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_zcode);

		groupId = getIntent().getStringExtra(ExtraCode.EXTRA_GROUP_ID);
		groupName = getIntent().getStringExtra(ExtraCode.EXTRA_GROUP_NAME);
		zcodePresenter = new GroupZcodePresenter(this);
		// The request path carries the session id from BaseApplication and the group id as query
		// parameters.
		String url = String.format("piaoyou/mobile/group/queryShareUrl?sid=%s&groupId=%s", BaseApplication.sid(),groupId);
		zcodePresenter.getGroupZcodeUrl(url);
	 }

	private void initView(String content){

		try {
			tvGroupName.setText(groupName);
			// Width and height use the same pixel value, so the code stays square at any screen
			// density.
			int size = DisplayUtils.$dp2px(256);
			Bitmap bitmap = ZXingUtils.createQrBitmap(content , size, size);
			imgZcode.setImageBitmap(bitmap);
		} catch (WriterException e) {
			e.printStackTrace();
		}

	}

	@OnClick(R.id.iv_back)
	void clickBack() {
		finish();
	}

	@Override
	public void showGroupZcodeUrl(String url) {
		initView(url);
	}
}
