/*
 * Edits and publishes one group's announcement. The group id comes from the launching intent, and
 * the group record fetched by that id fills the editor. Publishing sends the id and the edited
 * text to the presenter. The presenter answers through the success or failure callback, and both
 * run on the UI thread. Success posts UpdateGroupAnnouncementEvent on the bus and leaves the page.
 */
package com.selbetix.piaou.ui.chat;

import android.os.Bundle;
import android.text.Editable;
import android.widget.EditText;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.selbetix.piaou.BusProvider;
import com.selbetix.piaou.ExtraCode;
import com.selbetix.piaou.R;
import com.selbetix.piaou.event.CommonEvent;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.ui.chat.contract.GroupAnnouncementContract;
import com.selbetix.piaou.ui.chat.presenter.GroupAnnouncementPresenter;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.widget.listener.BaseTextWatcher;

public class GroupAnnouncementActivity extends BaseActivity implements GroupAnnouncementContract.View {


    public TextView publishAnnouncement;
    public EditText announcementEdit;
    public TextView count;

    String groupId;

    EMGroup group;

    private GroupAnnouncementContract.Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_announcement);
        groupId = getIntent().getStringExtra(ExtraCode.EXTRA_GROUP_ID);
        // When no group record is returned, the null check below leaves the editor empty.
        group = EMClient.getInstance().groupManager().getGroup(groupId);
        presenter = new GroupAnnouncementPresenter(this);
        initView();
        if (group != null) {
            announcementEdit.setText(group.getAnnouncement());
        }
    }

    private void initView() {
        toolbar.setTitle(R.string.update_group_announcement_title);

        announcementEdit.addTextChangedListener(new BaseTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The watcher is added before the prefill in onCreate, so setting the saved
                // announcement already updates the counter, for example to 42 for a 42-character
                // text.
                count.setText(announcementEdit.length() + "/150字体");
            }
        });

    }

    void clickPublishAnnouncement() {
        presenter.updateGroupAnnouncement(groupId, Utils.text(announcementEdit));
        stats(CommonStats.编辑公告_发布);
    }


    void clickClear() {
        // Clearing fires the text watcher, which resets the counter to 0.
        announcementEdit.setText("");
    }


    @Override
    public void updateGroupAnnouncementSuccess(String groupId, String announcement) {
        // Runs on the UI thread because it shows a toast and finishes the page.
        runOnUiThread(() -> {
            toast("发布成功");
            // Carries both the group id and the new text, so bus subscribers can update without
            // fetching the group again.
            BusProvider.post(new CommonEvent.UpdateGroupAnnouncementEvent(groupId, announcement));
            onPageBack();
        });
    }

    @Override
    public void updateGroupAnnouncementFail(String message) {
        runOnUiThread(() -> {
            toast("发布失败 " + message);
        });
    }
}
