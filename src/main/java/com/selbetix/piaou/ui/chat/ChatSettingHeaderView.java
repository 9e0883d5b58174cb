/*
 * Header for a chat settings screen that shows one user's blurred background, round avatar,
 * contact name, nickname, optional job title and attest badge, and opens that user's detail page
 * when tapped. Every constructor inflates the same layout through initView. setUserInfo then fills
 * the views and stores the user that the click listener reads.
 */
package com.selbetix.piaou.ui.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.utils.ContactUtils;
import com.selbetix.piaou.utils.ImageDisplayWrapper;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.widget.AttestIconView;

public class ChatSettingHeaderView extends RelativeLayout {

	private ImageView avatar;
	private ImageView userInfoBg;
	private TextView memo;
	private AttestIconView attestIcon;
	private TextView realname;
	private TextView jobTitle;
	UserInfo userInfo;

	public ChatSettingHeaderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public ChatSettingHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public ChatSettingHeaderView(Context context) {
		super(context);
		initView();
	}

	private void initView() {
		// Inflating with this view as root attaches the layout's children directly, so the
		// findViewById calls below resolve inside this view.
		LayoutInflater.from(getContext()).inflate(R.layout.header_view_chat_setting, this);
		avatar = findViewById(R.id.avatar);
		userInfoBg = findViewById(R.id.user_info_bg);
		memo = findViewById(R.id.memo);
		attestIcon = findViewById(R.id.attest_icon);
		realname = findViewById(R.id.realname);
		jobTitle = findViewById(R.id.job_title);

		// The listener reads userInfo when the tap happens; a tap before setUserInfo has run
		// is ignored.
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (userInfo == null) {
					return;
				}
				// Passes the same contact name that memo shows, and records a stats event after
				// launching.
				ActivityLauncher.toUserDetailActivity(
						getContext(),
						userInfo.getId(),
						ContactUtils.getContactName(userInfo),
						"聊天设置"
				);
				CommonStats.stats(getContext(), CommonStats.聊天设置_用户详情);
			}
		});
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
		// The same profile value feeds both the blurred background and the circular avatar.
		ImageDisplayWrapper.displayBlurImage(userInfoBg, userInfo.getProfile());
		ImageDisplayWrapper.displayCircleAvatar(avatar, userInfo.getProfile());
		memo.setText(ContactUtils.getContactName(userInfo));
		realname.setText("昵称："+userInfo.getRealname());
		// The title is hidden before the check, so a later call with an empty job title does not
		// leave the previous user's title showing.
		jobTitle.setVisibility(GONE);
		if (Utils.isNotEmpty(userInfo.getJobTitle())) {
			jobTitle.setText("职称："+userInfo.getJobTitle());
			jobTitle.setVisibility(VISIBLE);
		}

		attestIcon.bindData(userInfo);
	}

	/**
	 * Builds a header that is full width and as tall as its content, using RadioGroup layout
	 * params.
	 */
	public static ChatSettingHeaderView instance(Context context) {
		ChatSettingHeaderView view = new ChatSettingHeaderView(context);
		view.setLayoutParams(new RadioGroup.LayoutParams(
						RadioGroup.LayoutParams.MATCH_PARENT,
						RadioGroup.LayoutParams.WRAP_CONTENT
				)
		);
		return view;
	}
}
