/*
 * Robolectric test of the step after signup in which a new user sets a name, is shown recommended
 * users, and follows and greets the ones left chosen. A new user opens MainActivity with the
 * new-user extra, which shows the profile dialog; cancelling it starts RecommendUserActivity,
 * whose grid lists only complete users. After entering, the test checks through the IM client
 * which users got a hello message and through the backend log that the follow request succeeded
 * for the chosen one.
 */
package com.selbetix.piaou.ui.account;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMServer;
import com.hyphenate.chat.EMTextMessageBody;
import com.selbetix.piaou.R;
import com.selbetix.piaou.testsupport.AppTestSupport;
import com.selbetix.piaou.ui.main.MainActivity;
import com.selbetix.piaou.widget.dialog.PuPerfectInfoDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Follow recommended users after signup (Main's new-user dialog › 推荐票友; each chosen one gets a hello through the IM). */
@RunWith(RobolectricTestRunner.class)
public class RecommendUserActivityTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        EMServer.reset();
        backend = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Gives the text of the last message in the chat with the given user, or null when there is no
     * conversation or it has no message yet.
     */
    private static String lastText(int uid) {
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation("erv6rf_" + uid);
        // The body is cast to a text body, so a last message of another type would fail here.
        return conversation == null || conversation.getLastMessage() == null ? null
                : ((EMTextMessageBody) conversation.getLastMessage().getBody()).getMessage();
    }

    @Test
    public void greetsAndFollowsChosenUsers() throws Exception {
        BackendServer.Account a = backend.createUser("13800139601", "甲", true);
        BackendServer.Account b = backend.createUser("13800139602", "乙", true);
        // 丙 has an incomplete profile and must not appear in the recommendations.
        backend.createUser("13800139603", "丙", false);
        int uid = AppTestSupport.logIn(backend, "13800139604", false).getId();
        // The IM must be logged in before greetings can be sent at the end.
        AppTestSupport.settleUntil(() -> EMClient.getInstance().isLoggedInBefore());

        // a new user reaches Main (as RegisterSuccess opens it), which asks for avatar and name first
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("EXTRA_NEW_USER", true);
        // The new-user extra is what makes Main ask for avatar and name.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        AppTestSupport.settle(5);
        // What Main has started so far is read and discarded, so the next started intent checked
        // later comes from the dialog.
        AppTestSupport.started(main.get());
        // the circle tab's first-feed prompt may show after it
        Dialog dialog = null;
        // The last shown dialog of the profile type is used, whatever else is on screen.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof PuPerfectInfoDialog) {
                dialog = shown;
            }
        }
        assertTrue(dialog != null);
        // the dialog has room though no avatar is set yet (a floating window is as wide as its content asks); 修改姓名 sets the name
        int screen = main.get().getWindow().getDecorView().getWidth();
        View window = dialog.getWindow().getDecorView();
        // Measured against the screen width with AT_MOST, so the width is what the content asks
        // for, up to the screen.
        window.measure(View.MeasureSpec.makeMeasureSpec(screen, View.MeasureSpec.AT_MOST), View.MeasureSpec.UNSPECIFIED);
        // The dialog must take more than half the screen; e.g. on a 1080 wide screen it must
        // measure above 540.
        assertTrue(window.getMeasuredWidth() + " of " + screen, window.getMeasuredWidth() > screen / 2);
        TextView done = dialog.findViewById(R.id.edit_done);
        // A click with the name still empty comes before the real one; only the next click is
        // checked.
        done.performClick();
        ((EditText) dialog.findViewById(R.id.user_name_edit)).setText("李雷");
        done.performClick();
        // The name reaches the server asynchronously, so the test waits for the stored value.
        AppTestSupport.settleUntil(() -> "李雷".equals(backend.userJson(uid).get("real_name")));
        assertEquals("李雷", backend.userJson(uid).get("real_name"));
        dialog.findViewById(R.id.cancel).performClick();
        // Cancelling the dialog starts the recommendation screen, and that intent is used to build
        // it.
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        RecommendUserActivity recommend = Robolectric.buildActivity(RecommendUserActivity.class, next).setup().get();
        RecyclerView grid = recommend.findViewById(R.id.recycler_view);
        AppTestSupport.settleUntil(() -> grid.getChildCount() > 0);
        // the incomplete user is not recommended; everyone starts chosen, a tap leaves 甲 out
        assertEquals(2, grid.getAdapter().getItemCount());
        // Every item starts chosen, so tapping the first, 甲, unchooses it.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        recommend.findViewById(R.id.enter_button).performClick();
        AppTestSupport.settle(10);
        // Waits for the IM to finish sending before conversations are read.
        EMServer.awaitIdle();

        assertEquals(MainActivity.class.getName(), AppTestSupport.started(recommend).get(0));
        main.pause().stop().destroy();
        // The unchosen user got no message.
        assertNull(lastText(a.uid));
        // The chosen user's last message is the say_hi string.
        assertEquals(recommend.getString(R.string.say_hi), lastText(b.uid));
        // The whole log must contain a batch_add request whose parameters include to= followed by
        // 乙's uid and then a comma or closing brace, with no comma after that before a 200 result;
        // e.g. uid 12 matches "to=12}" but not "to=123}".
        assertTrue(backend.requestLog().toString(), backend.requestLog().toString()
                .matches(".*friend/batch_add \\{[^}]*to=" + b.uid + "[,}][^,]* -> 200.*"));
    }
}
