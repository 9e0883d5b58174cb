/*
 * Lets the user rename a group chat. The Hyphenate group id, server group id, current name and
 * creator id arrive as intent extras, and the current name prefills the input. On confirm,
 * setGroupName sends the new name to the server through the presenter and to Hyphenate on a
 * background thread. When the server update succeeds, showGroupUpdate sends a system message,
 * posts events on the bus and closes the page.
 */
package com.selbetix.piaou.ui.chat;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;
import com.selbetix.piaou.BusProvider;
import com.selbetix.piaou.ExtraCode;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.GroupItem;
import com.selbetix.piaou.event.CommonEvent;
import com.selbetix.piaou.storage.db.UserInfoDbService;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.ui.chat.contract.GroupUpdateContract;
import com.selbetix.piaou.ui.chat.presenter.GroupUpdatePresenter;
import com.selbetix.piaou.widget.view.SearchClearableEditText;

import java.util.ArrayList;

/**
 * 修改群名称的页面
 */
public class SetGroupNameActivity extends BaseActivity implements GroupUpdateContract.View{

    // 编辑输入的群名称
    SearchClearableEditText setNameInput;
    /**
     * Bound by the generated view binding, like setNameInput.
     */
    LinearLayout setNameFocusLayout;

    /**
     * Called by the done button's debounced click listener.
     */
    void setGroupName(){
        // Whitespace-only input trims to empty and is rejected before any request is made.
        groupName = setNameInput.getText().toString().trim();
        if (groupName == null || groupName.trim().length() == 0) {
            Toast.makeText(this, "请输入群组名称", Toast.LENGTH_SHORT).show();
            return;
        }
        // Dismissed either by showGroupUpdate on server success or by the Hyphenate failure
        // branch.
        showProgressDialog();
        // groupId is held as a long but narrowed to int for this request.
        updatePresenter.groupUpdate((int)groupId, createUid, groupName, "");
        // The Hyphenate rename blocks and may throw, so it runs off the main thread, independently
        // of the server request.
        new Thread(new Runnable() {
            public void run() {
                try {
                    // 修改群聊的名称
                    EMClient.getInstance().groupManager().changeGroupName(hxId, groupName);
                    runOnUiThread(new Runnable() {
                        public void run() {}
                    });
                } catch (final HyphenateException e) {
                    e.printStackTrace();
                    // On a Hyphenate failure the dialog is closed and the SDK's error description
                    // is shown as a toast.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            dismissProgressDialog();
                            Toast.makeText(getApplicationContext(), e.getDescription(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }

            }
        }).start();
    }

    public static String NEW_GROUP_NAME = "NEW_GROUP_NAME";
    String groupName;
    String hxId;
    long groupId;
    int createUid;

    GroupUpdateContract.Presenter updatePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_group_name);
        hxId = getIntent().getStringExtra(ExtraCode.EXTRA_HX_GROUP_ID);
        // Missing extras leave both ids at 0.
        groupId = getIntent().getLongExtra(ExtraCode.EXTRA_GROUP_ID, 0);
        groupName = getIntent().getStringExtra(ExtraCode.EXTRA_GROUP_NAME);
        createUid = getIntent().getIntExtra(ExtraCode.EXTRA_CREATE_GROUP_ID, 0);
        updatePresenter = new GroupUpdatePresenter(this);
        initView();
    }

    public void initView(){
        toolbar.setTitle(R.string.set_group_name);
        setNameInput.setText(groupName);
    }

    @Override
    public void showGroupUpdate(GroupItem groupChatBean) {
        dismissProgressDialog();
        Toast.makeText(getApplicationContext(), "修改成功!", Toast.LENGTH_SHORT).show();
        // Joins the current user's real name with the group name returned by the server, not the
        // typed input.
        String msg = UserInfoDbService.getCurrentUser().getRealname() + "修改群名为" + groupChatBean.getGroupName();
        EMMessage emMessage = ChatUtils.sendGroupSystemMessage(msg, groupChatBean.getHxGroupId());
        ChatUtils.setPushContent(emMessage, msg);
        // The event takes a list, so the single message is wrapped in a list of one.
        ArrayList<EMMessage> messageArrayList = new ArrayList<>(1);
        messageArrayList.add(emMessage);
        BusProvider.post(new CommonEvent.NewMessageEvent(messageArrayList));

        // A second event carries just the new name to subscribers.
        BusProvider.post(new CommonEvent.SetGroupNameEvent(groupChatBean.getGroupName()));
        finish();
    }
}
