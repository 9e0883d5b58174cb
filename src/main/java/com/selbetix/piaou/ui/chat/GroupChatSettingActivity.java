/*
 * Shows and edits the settings of one chat group whose Hyphenate group id comes in the intent. The
 * page first draws whatever the local Hyphenate cache holds, then asks the backend whether that id
 * maps to a backend group. The answer sets isHx, which decides where members are loaded from, how
 * leaving works and which rows are shown. The notification and phone-number switches read and
 * write CommonPreferences directly. Otto bus events keep the page in step with announcement, name
 * and membership changes, and a leave event for this group closes the page.
 */
package com.selbetix.piaou.ui.chat;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.wechat.friends.Wechat;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.squareup.otto.Subscribe;
import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.BusProvider;
import com.selbetix.piaou.ExtraCode;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.GroupItem;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.event.CommonEvent;
import com.selbetix.piaou.net.model.CommonModel;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.storage.db.UserInfoDbService;
import com.selbetix.piaou.storage.pref.CommonPreferences;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.ui.chat.contract.GroupChatSettingContract;
import com.selbetix.piaou.ui.chat.contract.GroupGetUserListContract;
import com.selbetix.piaou.ui.chat.contract.GroupOutGroupContract;
import com.selbetix.piaou.ui.chat.contract.GroupQueryByHxGroupIdContract;
import com.selbetix.piaou.ui.chat.presenter.GroupChatSettingPresenter;
import com.selbetix.piaou.ui.chat.presenter.GroupGetUserListPresenter;
import com.selbetix.piaou.ui.chat.presenter.GroupOutGroupPresenter;
import com.selbetix.piaou.ui.chat.presenter.GroupQueryByHxGroupIdPresenter;
import com.selbetix.piaou.utils.ContactUtils;
import com.selbetix.piaou.utils.ImageDisplayWrapper;
import com.selbetix.piaou.utils.L;
import com.selbetix.piaou.utils.ShareHelper;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.widget.dialog.PuAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the view for four presenters. showGroupMember and showAnnouncement move onto the UI
 * thread themselves, while showGroupGetUserList and showGroupOutGroup touch views directly.
 */
public class GroupChatSettingActivity extends BaseActivity implements 
GroupChatSettingContract.View,
GroupQueryByHxGroupIdContract.View, 
GroupGetUserListContract.View,
GroupOutGroupContract.View{
	@BindView(R.id.group_name)
	TextView groupName;
	@BindView(R.id.avatars)
	View avatars;
	@BindView(R.id.avatar1)
	ImageView avatar1;
	@BindView(R.id.avatar2)
	ImageView avatar2;
	@BindView(R.id.avatar3)
	ImageView avatar3;
	@BindView(R.id.avatar4)
	ImageView avatar4;
	@BindView(R.id.avatar5)
	ImageView avatar5;
	@BindView(R.id.avatar6)
	ImageView avatar6;
	@BindView(R.id.avatar7)
	ImageView avatar7;
	@BindView(R.id.avatar8)
	ImageView avatar8;
	@BindView(R.id.content_box)
	View contentBox;
	@BindView(R.id.announcement)
	TextView announcement;
	@BindView(R.id.quit_the_group)
	TextView quitTheGroup;
	@BindView(R.id.set_group_name)
	TextView setGroupName;
	@BindView(R.id.close_message_notification)
	CheckBox closeMessageNotification;
	@BindView(R.id.allow_send_message_with_phone_number)
	CheckBox allowSendMessageWithPhoneNumber;
	@BindView(R.id.to_edit_announcement)
	ImageView toEditAnnouncement;
	@BindView(R.id.curr_circle_name)
	TextView currCircleName;
	@BindView(R.id.goto_set_group_name)
	LinearLayout gotoSetGroupName;
	/**
	 * Group QR code row, hidden while the group is handled through Hyphenate only.
	 */
	@BindView(R.id.zcode)
	View zcode;
	
	/**
	 * Hyphenate group: read from the local cache in onCreate, may be null, and replaced on each
	 * showGroupMember call.
	 */
	EMGroup group;
	/**
	 * Hyphenate group id from the intent, used as the key for preferences, for filtering bus
	 * events and for the backend lookup.
	 */
	String groupId;
	GroupChatSettingContract.Presenter presenter;
	GroupOutGroupContract.Presenter outGroupPresenter;
	/**
	 * Latest group name, handed to the QR code page; set by either loading mode or by a
	 * SetGroupNameEvent.
	 */
	String groupNameStr;

	/**
	 * Backend record for this group; null until the lookup returns. A null record or an id of 0
	 * means the group exists only on Hyphenate.
	 */
	private GroupItem groupItem;
	/**
	 * Stays false until showGroup runs, so a quit tap before the lookup returns takes the backend
	 * path, whose confirm step does nothing while groupItem is null.
	 */
	private boolean isHx;
	
	@Override
	protected void onCreate(Bundle b) {
		super.onCreate(b);
		setContentView(R.layout.activity_group_chat_setting);
		groupId = getIntent().getStringExtra(ExtraCode.EXTRA_GROUP_ID);
		// getGroup reads the client's local cache, so this can be null; showGroupMember then
		// returns without touching any view.
		group = EMClient.getInstance().groupManager().getGroup(groupId);
		presenter = new GroupChatSettingPresenter(this);
		queryByHxPresenter = new GroupQueryByHxGroupIdPresenter(this);
		getUserListPresenter = new GroupGetUserListPresenter(this);
		outGroupPresenter = new GroupOutGroupPresenter(this);

		initView();

		// An empty list draws the name, count, announcement and owner controls at once from the
		// cache, and keeps the avatar strip hidden because the size is not 8.
		List<UserInfo> userInfos = new ArrayList<>();
		showGroupMember(group, userInfos);
		// Called after showGroupMember because runOnUiThread runs its runnable at once on the main
		// thread; that runnable's dismissProgressDialog would otherwise close this dialog straight
		// away.
		showProgressDialog();

		// The answer comes back through showGroupQueryByHxGroupId, which picks the mode.
		queryByHxPresenter.groupQueryByHxGroupId(groupId);

		// A checked box means muted, so it shows the inverse of the stored sound flag. It is set
		// before the listener is attached so the initial state neither writes back nor logs stats.
		closeMessageNotification.setChecked(!CommonPreferences.getInstance().isGroupMsgSoundAllowed(groupId));
		closeMessageNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {	
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Stores the inverse of the box; the stats key gets an on or off suffix.
				CommonPreferences.getInstance().setGroupMsgSoundAllowed(groupId, !isChecked);
				CommonStats.stats(mActivity, CommonStats.聊天设置_消息免打扰 + (isChecked ? "开" : "关"));
			}
		});
		allowSendMessageWithPhoneNumber.setChecked(CommonPreferences.getInstance().allowSendMessageWithPhoneNumber(groupId));
		allowSendMessageWithPhoneNumber.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				CommonPreferences.getInstance().setAllowSendMessageWithPhoneNumber(groupId, isChecked);
				CommonStats.stats(mActivity, CommonStats.聊天设置_聊天显示手机号 + (isChecked ? "开" : "关"));
			}
		});
	}

	private void initView() {
		toolbar.setTitle("聊天设置");
		announcement.setText(" ");
	}

	/**
	 * Hyphenate-mode result. It returns early when a bound view is null. The owner, found by
	 * converting the group owner's Hyphenate id to a uid, gets the announcement editor; everyone
	 * else gets the quit button. The avatar strip is drawn only when exactly 8 profiles arrive, so
	 * a list of 5 hides it.
	 */
	@Override
	public void showGroupMember(final EMGroup group, final List<UserInfo> userInfos) {
		if (group == null)
			return;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dismissProgressDialog();
				if (groupName == null)
					return;
				GroupChatSettingActivity.this.group = group;
				groupName.setText(group.getGroupName());
				if (setGroupName == null)
					return;
				groupNameStr = group.getGroupName();
				setGroupName.setText(group.getGroupName());
				if (ContactUtils.easeIdToUid(group.getOwner()) != BaseApplication.uid()) {
					toEditAnnouncement.setVisibility(View.GONE);
					quitTheGroup.setVisibility(View.VISIBLE);
				} else {
					toEditAnnouncement.setVisibility(View.VISIBLE);
					quitTheGroup.setVisibility(View.GONE);
				}
				// For example, 12 members renders as "12人".
				currCircleName.setText(String.format("%d人", group.getMemberCount()));
				announcement.setText(group.getAnnouncement());
				if (userInfos.size() != 8) {
					avatars.setVisibility(View.GONE);
				} else {
					avatars.setVisibility(View.VISIBLE);
					setUserAvatar(userInfos);
				}
			}
		});
	}

	@Override
	public void showAnnouncement(final String text) {
		if (text == null)
			return;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (announcement == null)
					return;
				announcement.setText(text);
			}
		});
	}
	
	/**
	 * The mode decides whether leaving goes through Hyphenate or through the backend presenter.
	 */
	@OnClick(R.id.quit_the_group)
	void clickQuitTheGroup(){
		stats(CommonStats.聊天设置_退出群聊);
		if(isHx){
			outGroupByHx();
		}else{
			outGroup();
		}
	}
	
	/**
	 * Backend leave. Confirm is ignored while groupItem is null; the result arrives in
	 * showGroupOutGroup.
	 */
	private void outGroup() {
		new PuAlertDialog(mActivity)
				.setDesc(R.string.quit_the_group_tip)
				.setCancelListener(R.string.cancel, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						stats(CommonStats.聊天设置_退出群聊_取消);
					}
				})
				.setConfirmListener(R.string.confirm, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (groupItem == null)
							return;
						showProgressDialog();
						outGroupPresenter.groupOutGroup(groupItem.getGroupId());
						stats(CommonStats.聊天设置_退出群聊_确认);
					}
				}).show();
	}
	
	/**
	 * Leaves through Hyphenate. On success it turns off message sound for the group, deletes the
	 * local conversation and posts LeaveGroupEvent; this activity's own subscriber receives that
	 * event and closes the page.
	 */
	private void outGroupByHx() {
		new PuAlertDialog(mActivity)
				.setDesc(R.string.quit_the_group_tip)
				.setCancelListener(R.string.cancel, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						stats(CommonStats.聊天设置_退出群聊_取消);
					}
				})
				.setConfirmListener(R.string.confirm, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showProgressDialog();
						EMClient.getInstance().groupManager().asyncLeaveGroup(groupId, new EMCallBack() {
							@Override
							public void onSuccess() {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										dismissProgressDialog();
										toast("退出成功");
										CommonPreferences.getInstance().setGroupMsgSoundAllowed(groupId, false);
										EMClient.getInstance().chatManager().deleteConversation(groupId, true);
										BusProvider.post(new CommonEvent.LeaveGroupEvent(groupId));
									}
								});
							}
							@Override
							public void onProgress(int l, String s) {}
							@Override
							public void onError(int i, final String s) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										dismissProgressDialog();
										toast("退出失败 " + s);
									}
								});
							}
						});
						stats(CommonStats.聊天设置_退出群聊_确认);
					}
				}).show();
	}
	
	/**
	 * The local groupId hides the field. In backend mode it holds the numeric backend id as text;
	 * in Hyphenate mode it holds the Hyphenate id. isHx is passed along with it.
	 */
	@OnClick(R.id.member_preview_box)
	void clickMemberPreviewBox(){
		int ownerUid;
		String groupId;
		if(isHx){
			if(group == null)
				return;
			ownerUid = ContactUtils.easeIdToUid(group.getOwner());
			groupId = group.getGroupId();
		}else{
			if(groupItem == null)
				return;
			ownerUid = (int) groupItem.getCreateUid();
			groupId = "" + groupItem.getGroupId();
		}
		ActivityLauncher.toGroupMembersActivity(mActivity, groupId, ownerUid, isHx);
		stats(CommonStats.聊天设置_群成员列表);
	}
	
	/**
	 * Builds a JSON payload from the current user's avatar, name and company, with a fixed name
	 * used when the company is empty. A JSON error prints the stack trace and aborts without
	 * sharing.
	 */
	@OnClick(R.id.share_to_wechat)
	void clickShareToWechat() {
		UserInfo me = UserInfoDbService.getCurrentUser();
		if(me == null){
			return;
		}
		JSONObject dataObject = new JSONObject();
		try {
			dataObject.put("headImg", me.getProfile());
			dataObject.put("name", me.getRealname());
			dataObject.put("companyName", Utils.isEmpty(me.getCompany()) ? "票友达人" : me.getCompany());
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		L.d("SHARE_CHAT_GROUP", dataObject.toString());
		// Asks the server for share content; the returned map goes to the share helper for the
		// WeChat friends platform.
		CommonModel.getShareInfo(10, dataObject.toString(), new CommonModel.GetShareInfoResult() {
			@Override
			public void onResult(HashMap<String, Object> result) {
				dismissProgressDialog();
				ShareHelper.showShareWebpage(mActivity, result, Wechat.NAME);
			}
		});
		stats(CommonStats.聊天设置_邀请微信好友);
	}
	
	/**
	 * Only the owner may open the announcement editor. Ownership is checked against group in
	 * Hyphenate mode and against groupItem in backend mode.
	 */
	@OnClick(R.id.to_edit_announcement)
	void clickToEditAnnouncement() {
		if(isHx){
			if (ContactUtils.easeIdToUid(group.getOwner()) != BaseApplication.uid())
				return;
		}else{
			if (groupItem == null || groupItem.getCreateUid() != BaseApplication.uid())
				return;
		}
		ActivityLauncher.toGroupAnnouncementActivity(mActivity, groupId);
		stats(CommonStats.聊天设置_编辑公告);
	}
	
	/**
	 * Only backend groups with a non-zero id have a QR code page; the id is passed as text.
	 */
	@OnClick(R.id.zcode)
	void clickZcode(){
		if(groupItem == null || groupItem.getGroupId() == 0)
			return;
		ActivityLauncher.toGroupZcodeActivity(mActivity, groupItem.getGroupId() + "", groupNameStr);
		stats(CommonStats.聊天设置_群二维码);
	}
	
	@OnClick(R.id.temp_zcode)
	void clickTempZcode(){
		clickZcode();
	}

	/**
	 * Needs at least 8 entries; both callers pass exactly 8. Slot 6 is filled, with its padding
	 * cleared, only when the member count is exactly 8; otherwise it keeps its layout placeholder.
	 * With 20 members, slots 1–5, 7 and 8 show faces. The count comes from group or groupItem
	 * depending on isHx, so the matching one must be non-null.
	 */
	private void setUserAvatar(List<UserInfo> userInfos) {
		ImageDisplayWrapper.displayCircleAvatar(avatar1, userInfos.get(0).getProfile());
		ImageDisplayWrapper.displayCircleAvatar(avatar2, userInfos.get(1).getProfile());
		ImageDisplayWrapper.displayCircleAvatar(avatar3, userInfos.get(2).getProfile());
		ImageDisplayWrapper.displayCircleAvatar(avatar4, userInfos.get(3).getProfile());
		ImageDisplayWrapper.displayCircleAvatar(avatar5, userInfos.get(4).getProfile());
		int size = (isHx ? group.getMemberCount() : groupItem.getGroupNumber());
		if(size == 8){
			ImageDisplayWrapper.displayCircleAvatar(avatar6, userInfos.get(5).getProfile());
			avatar6.setPadding(0, 0, 0, 0);
		}
		ImageDisplayWrapper.displayCircleAvatar(avatar7, userInfos.get(6).getProfile());
		ImageDisplayWrapper.displayCircleAvatar(avatar8, userInfos.get(7).getProfile());
	}
	GroupQueryByHxGroupIdContract.Presenter queryByHxPresenter;
	GroupGetUserListContract.Presenter getUserListPresenter;
	/**
	 * Applies only to announcements for this group's Hyphenate id.
	 */
	@Subscribe
	public void onEventMainThread(CommonEvent.UpdateGroupAnnouncementEvent event) {
		if(!Utils.equals(event.groupId, groupId))
			return;
		announcement.setText(event.content);
		
	}
	

	/**
	 * Closes the page when this group was left, whether from here or elsewhere.
	 */
	@Subscribe
	public void onEventMainThread(CommonEvent.LeaveGroupEvent event){
		if(!Utils.equals(event.groupId, groupId))
			return;
		onPageBack();
	}
	
	/**
	 * Not filtered by group id. Empty names are ignored, and views are updated only while still
	 * bound.
	 */
	@Subscribe
	public void onEventMainThread(CommonEvent.SetGroupNameEvent event){
		groupNameStr = event.groupName;
		if(!TextUtils.isEmpty(groupNameStr)){
			if(groupName == null)
				return;
			groupName.setText(groupNameStr);
			if(setGroupName == null)
				return;
			setGroupName.setText(groupNameStr);
		}
	}
	
	/**
	 * Posted to the avatar view's queue so the re-query runs on the UI thread; only status 1
	 * triggers it.
	 */
	@Subscribe
	public void onEventMainThread(final CommonEvent.SyncGroupMembersEvent event) {
		if(avatars == null)
			return;
		avatars.post(new Runnable() {
			@Override
			public void run() {
				if (event.status == 1) {
					queryByHxPresenter.groupQueryByHxGroupId(groupId);
				}
			}
		});
	}
	
	/**
	 * Re-queries without any filter. The response re-runs showGroup, which reloads the members.
	 */
	@Subscribe
	public void onEventMainThread(CommonEvent.GroupDelUserEvent event) {
		queryByHxPresenter.groupQueryByHxGroupId(groupId);
	}

	@Subscribe
	public void onEventMainThread(CommonEvent.GroupAddUserEvent event) {
		queryByHxPresenter.groupQueryByHxGroupId(groupId);
	}
	
	/**
	 * Backend mode only, and only for the creator; anyone else gets a toast. Both the Hyphenate id
	 * field and the backend id are passed on.
	 */
	void setGroupName(){
		if(isHx)
			return;
		if(groupItem == null)
			return;
		final int createUid = (int) groupItem.getCreateUid();
		long groupId = groupItem.getGroupId();
		String groupName = groupItem.getGroupName();
		if (createUid != BaseApplication.uid()){
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(GroupChatSettingActivity.this, "不是群主,无法修改群聊名称!", Toast.LENGTH_SHORT).show();
				}
			});
			return;
		}
		ActivityLauncher.toSetGroupNameActivity(this, this.groupId, groupId, groupName, createUid);
		CommonStats.stats(this, CommonStats.消息_系统消息);
	}

	/**
	 * 查询聊天群
	 */
	@Override
	public void showGroupQueryByHxGroupId(GroupItem groupItem) {
		// Every lookup response, including refreshes from membership events, re-runs showGroup, so
		// the mode can change.
		this.groupItem = groupItem;
		showGroup();
	}
	
	/**
	 * A missing record or an id of 0 switches to Hyphenate mode and hides the rename and QR rows.
	 * Otherwise members are fetched from the backend by numeric id.
	 */
	private void showGroup(){
		if(groupItem == null || groupItem.getGroupId() == 0){
			isHx = true;
			presenter.getGroupMember(groupId);
			gotoSetGroupName.setVisibility(View.GONE);
			zcode.setVisibility(View.GONE);
		}else{
			isHx = false;
			getUserListPresenter.groupGetUserList(groupItem.getGroupId());
			gotoSetGroupName.setVisibility(View.VISIBLE);
			zcode.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Backend counterpart of showGroupMember. The announcement text comes from the group
	 * description and the count from getGroupNumber; the same exactly-8 rule decides the avatar
	 * strip.
	 */
	private void showGroupPyMember(GroupItem groupItem, List<UserInfo> userInfos){
		dismissProgressDialog();
		if(groupItem == null)
			return;
		if(groupName == null)
			return;
		groupName.setText(groupItem.getGroupName());
		if(setGroupName == null)
			return;
		groupNameStr = groupItem.getGroupName();
		setGroupName.setText(groupItem.getGroupName());
		if(groupItem.getCreateUid() != BaseApplication.uid()){
			toEditAnnouncement.setVisibility(View.GONE);
			quitTheGroup.setVisibility(View.VISIBLE);
		}else{
			toEditAnnouncement.setVisibility(View.VISIBLE);
			quitTheGroup.setVisibility(View.GONE);
		}
		currCircleName.setText(String.format("%d人", groupItem.getGroupNumber()));
		announcement.setText(groupItem.getDesc());
		if(userInfos.size() != 8){
			avatars.setVisibility(View.GONE);
		}else{
			avatars.setVisibility(View.VISIBLE);
			setUserAvatar(userInfos);
		}
	}

	@Override
	public void showGroupGetUserList(List<UserInfo> userInfos) {
		dismissProgressDialog();
		showGroupPyMember(groupItem, userInfos);
	}

	/**
	 * msg is not used. Cleanup is keyed by the Hyphenate id stored in the backend record, and the
	 * posted event closes this page only if that id equals groupId.
	 */
	@Override
	public void showGroupOutGroup(String msg) {
		dismissProgressDialog();
		if(groupItem == null)
			return;
		toast("退出成功");
		CommonPreferences.getInstance().setGroupMsgSoundAllowed(groupItem.getHxGroupId(), false);
		EMClient.getInstance().chatManager().deleteConversation(groupItem.getHxGroupId(), true);
		BusProvider.post(new CommonEvent.LeaveGroupEvent(groupItem.getHxGroupId()));
		
	}
	
	
}
