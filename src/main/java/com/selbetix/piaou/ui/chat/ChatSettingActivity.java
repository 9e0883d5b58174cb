/*
 * Chat settings screen for one other user, identified by the EXTRA_USER_ID intent extra. It shows
 * the locally stored user info at once, then asks the presenter for fresh details, which arrive
 * through showUserDetail. Deleting the friend, changing the chat background and editing the memo
 * go through the presenter. Its results come back in the show callbacks, which dismiss the
 * progress dialog, update local storage and post CommonEvents on the bus. The activity also has
 * subscriber methods for memo and delete events, so its own posts can refresh the header and
 * adapter or close the screen.
 */
package com.selbetix.piaou.ui.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bilibili.boxing.Boxing;
import com.squareup.otto.Subscribe;
import com.selbetix.piaou.BusProvider;
import com.selbetix.piaou.ExtraCode;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.event.CommonEvent;
import com.selbetix.piaou.net.callback.UploadCallback;
import com.selbetix.piaou.net.model.CommonModel;
import com.selbetix.piaou.net.result.UploadResult;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.storage.db.UserInfoDbService;
import com.selbetix.piaou.storage.file.FileService;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.ui.chat.adapter.ChatSettingAdapter;
import com.selbetix.piaou.ui.chat.contract.ChatSettingContract;
import com.selbetix.piaou.ui.chat.presenter.ChatSettingPresenter;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.utils.ViewUtils;
import com.selbetix.piaou.widget.PuRefreshList;
import com.selbetix.piaou.widget.dialog.PuAlertDialog;

import retrofit2.Response;

/**
 * 聊天会话设置
 */
public class ChatSettingActivity extends BaseActivity implements ChatSettingContract.View {

    /**
     * Created in onCreate with this activity as its view. Every network action on this screen goes
     * through it.
     */
    public ChatSettingContract.Presenter presenter;

    public PuRefreshList refreshList;

    ChatSettingAdapter aboutAdapter;

    ChatSettingHeaderView chatSettingHeaderView;

    /**
     * Defaults to 0 when the extra is missing. It keys the database lookup, presenter calls, the
     * saved background file and the event filters.
     */
    int userId;

    /**
     * Local path of the picked background image, set only after the upload succeeds.
     * showChatBackgroundSaveSuccess reads it to save the file locally.
     */
    String currChatBackgroundImage;

    /**
     * Assigned by ChatSettingActivity_ViewBinding.
     */
    View deleteFriend;

    /**
     * Latest user info shown. Null until the database or the presenter supplies one, and later
     * handlers skip their work while it is null.
     */
    UserInfo currUserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_setting);

        userId = getIntent().getIntExtra(ExtraCode.EXTRA_USER_ID, 0);
        presenter = new ChatSettingPresenter(this);
        initView();

        // The stored copy fills the screen before the network reply arrives. showUserDetail
        // returns early if nothing is stored.
        UserInfo dbUserInfo = UserInfoDbService.getUserInfo(userId);
        showUserDetail(dbUserInfo);
        presenter.getUserDetail(userId);
    }

    private void initView() {
        toolbar.setTitle("聊天设置");
        aboutAdapter = new ChatSettingAdapter(this);
        chatSettingHeaderView = ChatSettingHeaderView.instance(mActivity);
        ViewUtils.initRefreshList(refreshList, null, aboutAdapter);
        refreshList.setHeaderView(chatSettingHeaderView);
        // Pull-to-refresh is turned off, so the list is filled only by the header and adapter.
        refreshList.setEnabled(false);
    }

    @Override
    public void showUserDetail(UserInfo userInfo) {
        // Assigned before the null check, so a null result also clears the current info.
        currUserInfo = userInfo;
        if (currUserInfo == null) {
            return;
        }
        if (chatSettingHeaderView != null) {
            chatSettingHeaderView.setUserInfo(currUserInfo);
        }
        if (aboutAdapter != null) {
            aboutAdapter.setUserInfo(currUserInfo);
        }

        // Hides the delete button when authCode is non-zero. No code here shows it again.
        if (currUserInfo.getAuthCode() != 0) {
            deleteFriend.setVisibility(View.GONE);
        }
    }

    @Override
    public void showDeleteFriendResult(String msg) {
        toast(msg);
        dismissProgressDialog();
        // The id comes from the intent extra. This activity also receives the event, and it
        // closes itself when the id matches.
        BusProvider.post(new CommonEvent.DeleteFriendEvent(userId));
    }

    @Override
    public void showChatBackgroundSaveSuccess() {
        dismissProgressDialog();
        // Acts only when a picked image path was recorded. Otherwise the dialog closes with no
        // toast and no event.
        if (Utils.isNotEmpty(currChatBackgroundImage)) {
            String chatBackgroundFilePath = FileService.saveChatBackground(currChatBackgroundImage, userId);
            BusProvider.post(new CommonEvent.ChatBackgroundEvent(userId, chatBackgroundFilePath));
            toast("设置成功");
        }
    }

    @Override
    public void showModifyMemoResult(String finalMemo, String msg) {
        toast(msg);
        dismissProgressDialog();
        // A null finalMemo, or no loaded user, means nothing is stored or posted.
        if (finalMemo != null && currUserInfo != null) {
            UserInfoDbService.updateMemo(currUserInfo.getId(), finalMemo);
            // This activity subscribes to RefreshMemoEvent too, so its own header is refreshed
            // through onEventMainThread when the event is delivered.
            BusProvider.post(new CommonEvent.RefreshMemoEvent(currUserInfo.getId(), finalMemo));
        }
    }

    @Subscribe
    public void onEventMainThread(CommonEvent.RefreshMemoEvent event) {
        // Ignores events for other users, and events that arrive before any user info is loaded.
        if (currUserInfo == null || currUserInfo.getId() != event.uid) {
            return;
        }
        // Only the memo is changed on the held object, and then the header and adapter are redrawn
        // from it.
        currUserInfo.setMemo(event.memo);
        if (chatSettingHeaderView != null) {
            chatSettingHeaderView.setUserInfo(currUserInfo);
        }
        if (aboutAdapter != null) {
            aboutAdapter.setUserInfo(currUserInfo);
        }
    }

    /**
     * Called by the debounced click listener that ChatSettingActivity_ViewBinding puts on the
     * deleteFriend view.
     */
    void clickDeleteFriend() {
        stats(CommonStats.聊天设置_删除好友);
        new PuAlertDialog(mActivity).setTitle(getString(R.string.dialog_delete_friend_title))
                .setDesc(R.string.dialog_delete_friend_desc)
                .setCancelListener(R.string.cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        stats(CommonStats.聊天设置_删除好友_取消);
                    }
                })
                .setConfirmListener(R.string.confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The progress dialog opened here is dismissed in showDeleteFriendResult.
                        showProgressDialog();
                        presenter.deleteTheFriend(mActivity, userId);
                        stats(CommonStats.聊天设置_删除好友_确认);
                    }
                })
                .show();
    }

    @Subscribe
    public void onEventMainThread(CommonEvent.DeleteFriendEvent event) {
        // Closes the screen only when the deleted friend is the user this screen shows.
        if (userId == event.uid) {
            onPageBack();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick returns here and nothing is uploaded.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == ExtraCode.REQUEST_SELECT_IMAGE) {
            showProgressDialog();
            // The picked media is uploaded. On success, the first picked item's path is remembered
            // and the second entry of the upload result's data is sent to the presenter. The
            // progress dialog stays open until showChatBackgroundSaveSuccess or onFailure.
            CommonModel.uploadImage(Boxing.getResult(data), new UploadCallback() {
                @Override
                public void onSuccess(Response<UploadResult> response) {
                    currChatBackgroundImage = Boxing.getResult(data).get(0).getPath();
                    presenter.chatBackgroundSave(userId, response.body().data.get(1));
                }

                @Override
                public void onFailure(String msg) {
                    // On upload failure the message is shown and the dialog closed.
                    // currChatBackgroundImage keeps whatever it held before.
                    toast(msg);
                    dismissProgressDialog();
                }
            });
        }
    }
}
