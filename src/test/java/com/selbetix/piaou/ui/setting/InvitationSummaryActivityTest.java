/*
 * Tests the invitation summary and its two record screens against the backend's profile routes.
 * The first test sets up a campaign with a 500 reward and two new users linked to this user's
 * invite code, then checks the summary's code and rule, the invitation record list and an empty
 * release record. The second shows that without a campaign the code still loads but sharing stays
 * disabled. uid is kept from setUp because the profile routes are queried by user id.
 */
package com.selbetix.piaou.ui.setting;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selbetix.piaou.R;
import com.selbetix.piaou.testsupport.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import backend.BackendServer;
import backend.ProfileRoutes;

import static com.selbetix.piaou.testsupport.TransactionTestSupport.nextIntent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Invite friends and see rewards (我的 › 邀请 › InvitationSummaryActivity → pm/campaign/ivtsummary, ivtrecords). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InvitationSummaryActivityTest {

    private BackendServer backend;
    private int uid;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
        uid = AppTestSupport.logIn(backend, "13800139051", true).getId();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void inviteCodeAndTheInviteesWithTheirRewards() {
        ProfileRoutes profile = backend.area(ProfileRoutes.class);
        // The reward of 500 shows as 5.00元 in the records below, so it is given in fen.
        profile.setInvitationCampaign("邀请好友得奖励", "每邀请一位好友注册奖励5元", 500);
        String code = profile.inviteCode(uid);
        for (String phone : new String[]{"13900000001", "13900000002"}) {
            // Each new user is linked to this user's invite code, making two invitees.
            profile.setInvitation(backend.createUser(phone, "李四", true).uid, code);
        }

        InvitationSummaryActivity summary = Robolectric.buildActivity(InvitationSummaryActivity.class).setup().get();
        // The summary loads asynchronously; the code text becoming non-empty marks that its data
        // has arrived.
        AppTestSupport.settleUntil(() -> summary.inviteCode.getText().length() > 0);
        assertEquals(code, summary.inviteCode.getText().toString());
        assertEquals("邀请好友得奖励", summary.ruleTitle.getText().toString());
        assertTrue(summary.shareToWechat.isEnabled() && summary.shareToWechat.getWidth() > 0);

        summary.findViewById(R.id.invite_record).performClick();
        Intent toRecords = nextIntent(summary);
        assertEquals(InvitationRecordActivity.class.getName(), toRecords.getComponent().getClassName());
        InvitationRecordActivity records = Robolectric.buildActivity(InvitationRecordActivity.class, toRecords).setup().get();
        RecyclerView list = records.refreshList.getRecyclerView();
        // The record list fills asynchronously; waiting for both invitees keeps the row scan below
        // from seeing a partial list.
        AppTestSupport.settleUntil(() -> records.adapter.getItemCount() == 2);
        assertEquals(2, records.adapter.getItemCount());
        String first = null;
        // Takes the text of the first laid-out row that has a text view, which is the first
        // invitee's line.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.text);
            if (text != null && first == null) {
                first = text.getText().toString();
            }
        }
        // The phone is masked to its first three and last four digits, and the 500 fen reward
        // prints as 5.00元 still awaiting payout.
        assertEquals("邀请 139****0001 ，TA是你邀请的第1位票友，奖励5.00元，当前奖励 待发放", first);
        assertEquals(View.VISIBLE, records.shareToWechat.getVisibility());

        // nothing paid out: the release record is empty
        summary.findViewById(R.id.release_record).performClick();
        Intent toRelease = nextIntent(summary);
        assertEquals(ReleaseRecordActivity.class.getName(), toRelease.getComponent().getClassName());
        ReleaseRecordActivity release = Robolectric.buildActivity(ReleaseRecordActivity.class, toRelease).setup().get();
        AppTestSupport.settle(10);
        // With no paid-out records the share button is hidden, unlike on the invitation record
        // screen.
        assertEquals(View.GONE, release.findViewById(R.id.share_to_wechat).getVisibility());
    }

    @Test
    public void withoutACampaignSharingStaysOff() {
        InvitationSummaryActivity summary = Robolectric.buildActivity(InvitationSummaryActivity.class).setup().get();
        AppTestSupport.settleUntil(() -> summary.inviteCode.getText().length() > 0);
        assertEquals(backend.area(ProfileRoutes.class).inviteCode(uid), summary.inviteCode.getText().toString());
        // Without a campaign set, sharing stays disabled even though the code has loaded.
        assertFalse(summary.shareToWechat.isEnabled());
    }
}
