/*
 * Shows a group the user has not joined yet and lets them apply to join it. onCreate fires two SDK
 * requests at once, one for the group and one for its announcement. Each callback moves to the UI
 * thread before touching views, and announcementFetched decides which announcement text wins. Once
 * the group is known to have eight or more members, the presenter fetches avatars and returns them
 * to showGroupMembersAvatarSuccess. A successful application opens the group chat and leaves this
 * page.
 */
package com.selbetix.piaou.ui.chat;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.ExtraCode;
import com.selbetix.piaou.R;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.ui.chat.contract.ApplyJoinGroupContract;
import com.selbetix.piaou.ui.chat.presenter.ApplyJoinGroupPresenter;
import com.selbetix.piaou.utils.ImageDisplayWrapper;
import com.selbetix.piaou.utils.Utils;

import java.util.List;

public class ApplyJoinGroupActivity extends BaseActivity implements ApplyJoinGroupContract.View {

    ImageView avatar1;
    ImageView avatar2;
    ImageView avatar3;
    ImageView avatar4;
    ImageView avatar5;
    ImageView avatar6;
    ImageView avatar7;
    ImageView avatar8;
    TextView currCircleName;
    View avatars;
    TextView applyJoin;
    TextView announcement;
    TextView groupName;

    String groupId;
    /**
     * Stays null until the group request succeeds. setUserAvatar depends on it being set, which
     * holds because the avatar fetch starts only from that success path.
     */
    EMGroup group;
    /**
     * Read and written only inside runOnUiThread blocks, so both callbacks see its changes in
     * order.
     */
    boolean announcementFetched;
    private ApplyJoinGroupContract.Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_join_group);
        groupId = getIntent().getStringExtra(ExtraCode.EXTRA_GROUP_ID);
        presenter = new ApplyJoinGroupPresenter(this);
        initView();
        // Only the group request's callbacks dismiss this dialog; a null group returns before
        // doing so.
        showProgressDialog();
        EMClient.getInstance().groupManager().asyncGetGroupFromServer(groupId, new EMValueCallBack<EMGroup>() {
            @Override
            public void onSuccess(final EMGroup group) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (group == null) return;
                        ApplyJoinGroupActivity.this.group = group;
                        // The member count is written into currCircleName as plain text.
                        currCircleName.setText(String.valueOf(group.getMemberCount()));
                        groupName.setText(group.getGroupName());
                        // A non-empty, separately fetched announcement takes precedence over
                        // this text, whichever callback runs last.
                        if (!announcementFetched) {
                            announcement.setText(group.getAnnouncement());
                        }
                        dismissProgressDialog();
                        // Eight is also the exact list size that setUserAvatar accepts, so smaller
                        // groups keep the avatar row hidden.
                        if (group.getMemberCount() >= 8) {
                            presenter.groupMembersAvatar(groupId);
                        }
                    }
                });
            }

            @Override
            public void onError(int error, String errorMsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                    }
                });
            }
        });
        EMClient.getInstance().groupManager().asyncFetchGroupAnnouncement(groupId, new EMValueCallBack<String>() {
            @Override
            public void onSuccess(final String value) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty announcement leaves the flag unset, so the group's own
                        // announcement text can still be used.
                        if (Utils.isNotEmpty(value)) {
                            announcementFetched = true;
                            announcement.setText(value);
                        }
                    }
                });
            }

            @Override
            public void onError(int error, String errorMsg) {

            }
        });
    }

    private void initView() {
        toolbar.setTitle("进入群聊");
        // Hidden until setUserAvatar receives a full list.
        avatars.setVisibility(View.GONE);
    }

    void clickApplyJoin() {
        presenter.applyJoinGroup(groupId);
        // Recorded when the button is tapped, before the presenter reports any result.
        stats(CommonStats.进入群聊_申请进入);
    }

    @Override
    public void showGroupMembersAvatarSuccess(List<String> imgList) {
        setUserAvatar(imgList);
    }

    @Override
    public void applyJoinGroupSuccess() {
        ActivityLauncher.toChatActivity(mActivity, groupId, EMConversation.EMConversationType.GroupChat);
        onPageBack();
    }

    /**
     * Any list other than exactly eight URLs is ignored, and the row stays hidden.
     */
    private void setUserAvatar(List<String> imgList) {
        if(imgList==null|| imgList.size()!=8) {
            return;
        }
        ImageDisplayWrapper.displayCircleAvatar(avatar1, imgList.get(0));
        ImageDisplayWrapper.displayCircleAvatar(avatar2, imgList.get(1));
        ImageDisplayWrapper.displayCircleAvatar(avatar3, imgList.get(2));
        ImageDisplayWrapper.displayCircleAvatar(avatar4, imgList.get(3));
        ImageDisplayWrapper.displayCircleAvatar(avatar5, imgList.get(4));
        // avatar6 gets a member image and loses its padding only when the group has exactly eight
        // members; with more members it keeps whatever the layout gives it.
        if (group.getMemberCount() == 8) {
            ImageDisplayWrapper.displayCircleAvatar(avatar6, imgList.get(5));
            avatar6.setPadding(0, 0, 0, 0);
        }
        ImageDisplayWrapper.displayCircleAvatar(avatar7, imgList.get(6));
        ImageDisplayWrapper.displayCircleAvatar(avatar8, imgList.get(7));
        avatars.setVisibility(View.VISIBLE);
    }
}
