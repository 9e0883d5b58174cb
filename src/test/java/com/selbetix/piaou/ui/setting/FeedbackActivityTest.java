/*
 * Tests the feedback screen against the backend's feedback store: the submit button starts
 * disabled, typed text is counted against a 300-character limit, and a valid submission is
 * trimmed, stored, acknowledged by a toast and closes the screen. The second test checks that
 * blank and over-long text each get their own toast and store nothing.
 */
package com.selbetix.piaou.ui.setting;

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
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import backend.BackendServer;
import backend.ProfileRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Sending feedback (设置 › 意见反馈 › FeedbackActivity → pm/util/feedback). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedbackActivityTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
        AppTestSupport.logIn(backend, "13800139011", true);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void feedbackIsStoredAndTheScreenCloses() {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        TextView commit = activity.toolbar.getRightButton();
        assertEquals("提交", commit.getText().toString());
        assertTrue(commit.isShown() && commit.getWidth() > 0);
        // Submit stays disabled while the field is empty.
        assertFalse(commit.isEnabled());

        activity.feedContentEdit.setText("  希望增加夜间模式  ");
        // The counter shows 12 of 300: the eight characters plus the four spaces, counted before
        // any trimming.
        assertEquals("12/300", activity.notice.getText().toString());
        commit.performClick();
        // Submission is asynchronous; waiting on isFinishing covers both the request and the
        // screen closing.
        AppTestSupport.settleUntil(activity::isFinishing);

        // The stored text has its leading and trailing spaces trimmed away.
        assertEquals(Collections.singletonList("希望增加夜间模式"), backend.area(ProfileRoutes.class).feedbackTexts());
        assertEquals(activity.getString(R.string.feedback_success), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void blankOrTooLongTextIsRefused() {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        TextView commit = activity.toolbar.getRightButton();
        activity.feedContentEdit.setText("   ");
        commit.performClick();
        assertEquals(activity.getString(R.string.verify_feedback_cannot_null), ShadowToast.getTextOfLatestToast());

        // 301 characters, one past the 300 the counter allows.
        char[] longText = new char[301];
        Arrays.fill(longText, '长');
        activity.feedContentEdit.setText(new String(longText));
        commit.performClick();
        assertEquals(activity.getString(R.string.verify_feedback_to_long), ShadowToast.getTextOfLatestToast());
        // Settling after both refusals gives any late request time to arrive before the store is
        // checked for emptiness.
        AppTestSupport.settle(3);
        assertTrue(backend.area(ProfileRoutes.class).feedbackTexts().isEmpty());
        assertFalse(activity.isFinishing());
    }
}
