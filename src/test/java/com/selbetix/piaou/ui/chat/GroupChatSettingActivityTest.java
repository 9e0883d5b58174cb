/*
 * Drives a group's settings screen against a local backend group and its IM counterpart, as the
 * owner, as a plain member, and for a group that only the IM holds. openSettings builds the screen
 * straight from an intent carrying the group id and waits until the member count appears, which
 * marks the group as loaded. follow then opens whichever screen the last tap started, so the
 * announcement, rename and QR screens each run on their own. Their results are read back from the
 * settings screen, the backend and the IM. The checks cover what each role may see and do, and
 * what ends up in the per-group preferences.
 */
package com.selbetix.piaou.ui.chat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMServer;
import com.selbetix.piaou.ExtraCode;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.storage.pref.CommonPreferences;
import com.selbetix.piaou.testsupport.AppTestSupport;
import com.selbetix.piaou.testsupport.FundTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import backend.BackendServer;
import backend.GroupRoutes;
import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A group's settings (group chat toolbar › GroupChatSettingActivity) and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GroupChatSettingActivityTest {

    /**
     * Started in setUp and stopped in tearDown, once for each test.
     */
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Opens the settings as the group chat's toolbar does, once the server group is shown. */
    static GroupChatSettingActivity openSettings(String hxGroupId, String members) {
        // Only the IM group id is passed, even for groups that the backend also holds.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupChatSettingActivity.class);
        intent.putExtra(ExtraCode.EXTRA_GROUP_ID, hxGroupId);
        GroupChatSettingActivity settings = Robolectric.buildActivity(GroupChatSettingActivity.class, intent).setup().get();
        // members is the count text the screen shows, such as "3人"; the test waits on that text
        // rather than on a fixed settle, so it holds until the group's data is on screen.
        AppTestSupport.settleUntil(() -> members.equals(settings.currCircleName.getText().toString()));
        return settings;
    }

    /** The activity of the intent the screen started last, built and shown. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        // Consumes the most recent intent started from the given activity and fails if it targets
        // another class, so a tap that opened nothing or the wrong screen stops the test here.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, next).setup().get();
        AppTestSupport.settle(5);
        return activity;
    }

    @Test
    public void ownerRenamesSetsTheAnnouncementShowsTheQrCodeAndMutes() throws Exception {
        UserInfo me = AppTestSupport.logIn(backend, "13800138721", true);
        BackendServer.Account li = backend.createUser("13800138722", "李四", true);
        BackendServer.Account wang = backend.createUser("13800138723", "王五", true);
        // The owner plus the two added members give the "3人" count that openSettings waits for.
        GroupRoutes.Group group = backend.area(GroupRoutes.class).addGroup(me.getId(), "票据群", li.uid, wang.uid);

        GroupChatSettingActivity settings = openSettings(group.hxGroupId, "3人");
        assertTrue(FundTestSupport.drawn(settings).containsAll(Arrays.asList("群聊名称", "群二维码", "群公告", "邀请微信好友")));
        assertEquals("票据群", settings.groupName.getText().toString());
        // With no announcement written yet, the announcement field shows the group name.
        assertEquals("票据群", settings.announcement.getText().toString());
        // As the owner, the quit entry is hidden and the rename entry is shown.
        assertEquals(View.GONE, settings.quitTheGroup.getVisibility());
        assertEquals(View.VISIBLE, settings.gotoSetGroupName.getVisibility());

        // mute (a group starts muted) and the phone-number switch are kept per group
        assertTrue(settings.closeMessageNotification.isChecked());
        settings.closeMessageNotification.performClick();
        // Unchecking the mute switch allows the group's message sound, so the preference reads
        // true.
        assertTrue(CommonPreferences.getInstance().isGroupMsgSoundAllowed(group.hxGroupId));
        // The phone-number switch has no fixed starting state here, so the test flips it and
        // expects the preference to be the opposite of where it started.
        boolean phone = settings.allowSendMessageWithPhoneNumber.isChecked();
        settings.allowSendMessageWithPhoneNumber.performClick();
        assertEquals(!phone, CommonPreferences.getInstance().allowSendMessageWithPhoneNumber(group.hxGroupId));

        // announcement: written on the IM, shown back, and the server group's desc follows it
        settings.toEditAnnouncement.performClick();
        GroupAnnouncementActivity edit = follow(settings, GroupAnnouncementActivity.class);
        edit.announcementEdit.setText("周五开会");
        FundTestSupport.drawn(edit);
        edit.publishAnnouncement.performClick();
        EMServer.awaitIdle();
        AppTestSupport.settleUntil(edit::isFinishing);
        assertEquals("周五开会", settings.announcement.getText().toString());
        // The new announcement is read back from the IM group as well as from the settings screen.
        assertEquals("周五开会", EMClient.getInstance().groupManager().getGroup(group.hxGroupId).getAnnouncement());

        // rename: the server group, the IM group and the screen
        settings.gotoSetGroupName.performClick();
        SetGroupNameActivity rename = follow(settings, SetGroupNameActivity.class);
        rename.setNameInput.setText("票据二群");
        FundTestSupport.drawn(rename);
        rename.findViewById(R.id.set_name_done).performClick();
        AppTestSupport.settleUntil(rename::isFinishing);
        EMServer.awaitIdle();
        // group is the backend's own record, so the rename shows up on it directly without another
        // request.
        assertEquals("票据二群", group.name);
        assertEquals("票据二群", EMClient.getInstance().groupManager().getGroup(group.hxGroupId).getGroupName());
        assertEquals("票据二群", settings.groupName.getText().toString());

        // the group QR code holds the share link, which names the server group
        settings.zcode.performClick();
        GroupZcodeActivity zcode = follow(settings, GroupZcodeActivity.class);
        // The test waits for a drawable on the QR image before decoding it.
        AppTestSupport.settleUntil(() -> zcode.imgZcode.getDrawable() != null);
        assertTrue(FundTestSupport.drawn(zcode).contains("票据二群"));
        Bitmap qr = ((BitmapDrawable) zcode.imgZcode.getDrawable()).getBitmap();
        String link = QRCodeDecoder.syncDecodeQRCode(qr);
        // The decoded link must point at this backend and end with the backend group id, not the
        // IM id.
        assertTrue(link, link.startsWith(backend.url()) && link.endsWith("groupId=" + group.id));

        // invite WeChat friends: the share card goes out through ShareSDK
        settings.findViewById(R.id.share_to_wechat).performClick();
        AppTestSupport.settleUntil(() -> shadowOf(settings).peekNextStartedActivity() != null);
        Intent share = shadowOf(settings).getNextStartedActivity();
        // Either a chooser intent or a direct send intent is accepted; the test only checks that a
        // share went out.
        assertTrue(share.toString(), Intent.ACTION_CHOOSER.equals(share.getAction()) || Intent.ACTION_SEND.equals(share.getAction()));
    }

    @Test
    public void memberLeavesTheGroup() throws Exception {
        BackendServer.Account owner = backend.createUser("13800138724", "李四", true);
        UserInfo me = AppTestSupport.logIn(backend, "13800138725", true);
        // Here the other user owns the group, so the logged-in user is a plain member and the
        // count is "2人".
        GroupRoutes.Group group = backend.area(GroupRoutes.class).addGroup(owner.uid, "票据群", me.getId());

        GroupChatSettingActivity settings = openSettings(group.hxGroupId, "2人");
        assertEquals(View.VISIBLE, settings.quitTheGroup.getVisibility());
        settings.quitTheGroup.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        AppTestSupport.settleUntil(settings::isFinishing);
        EMServer.awaitIdle();

        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        // Leaving leaves only the owner in the backend group and removes the IM group locally.
        assertEquals(Arrays.asList(owner.uid), backend.area(GroupRoutes.class).members(group.id));
        assertNull(EMClient.getInstance().groupManager().getGroup(group.hxGroupId));
        // After leaving, the group's sound preference reads false.
        assertFalse(CommonPreferences.getInstance().isGroupMsgSoundAllowed(group.hxGroupId));
    }

    @Test
    public void onlyTheOwnerRenames() throws Exception {
        BackendServer.Account owner = backend.createUser("13800138726", "李四", true);
        UserInfo me = AppTestSupport.logIn(backend, "13800138727", true);
        GroupRoutes.Group group = backend.area(GroupRoutes.class).addGroup(owner.uid, "票据群", me.getId());

        GroupChatSettingActivity settings = openSettings(group.hxGroupId, "2人");
        settings.gotoSetGroupName.performClick();
        // A member can tap rename, but gets a refusal toast and no screen is started.
        assertEquals("不是群主,无法修改群聊名称!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(settings).getNextStartedActivity());
    }

    /** A group only the IM holds (a course's): no rename or QR code; leaving goes through the IM. */
    @Test
    public void memberLeavesAGroupOnlyTheImHolds() throws Exception {
        BackendServer.Account owner = backend.createUser("13800138728", "李四", true);
        UserInfo me = AppTestSupport.logIn(backend, "13800138729", true);
        // The group exists only on the IM test server, with the owner and the logged-in user as
        // members; no backend group is created for it.
        String groupId = EMServer.createGroup(com.selbetix.piaou.testsupport.ChatTestSupport.easeId(owner.uid), "课程群", "",
                Arrays.asList(com.selbetix.piaou.testsupport.ChatTestSupport.easeId(me.getId())), 200, true);

        GroupChatSettingActivity settings = openSettings(groupId, "2人");
        // The IM work is awaited before the name is checked.
        EMServer.awaitIdle();
        assertEquals("课程群", settings.groupName.getText().toString());
        // Without a backend group, the rename and QR entries are hidden.
        assertEquals(View.GONE, settings.gotoSetGroupName.getVisibility());
        assertEquals(View.GONE, settings.zcode.getVisibility());
        settings.quitTheGroup.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        EMServer.awaitIdle();
        AppTestSupport.settleUntil(settings::isFinishing);
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        // Leaving goes through the IM, so membership is checked on the IM server, where only the
        // owner is left.
        assertEquals(Arrays.asList(com.selbetix.piaou.testsupport.ChatTestSupport.easeId(owner.uid)), EMServer.groupMembers(groupId));
    }
}
