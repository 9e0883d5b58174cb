/*
 * Checks KeyboardActivity, the reply keyboard opened for a result, with native graphics so layout
 * sizes are real. replyIntent builds a throwaway activity, asks ActivityLauncher for the keyboard
 * with an "@" prefix, a name and the request code, and returns the captured intent. The static
 * KeyboardActivity.defaultText holds the draft between instances, so each test clears it before
 * building a keyboard.
 */
package com.selbetix.piaou.ui.common;

import android.app.Activity;
import android.content.Intent;

import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.ExtraCode;
import com.selbetix.piaou.R;
import com.selbetix.piaou.testsupport.CrmTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The reply keyboard the course and column comment screens open for a result. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KeyboardActivityTest {

    private static Intent replyIntent() {
        Activity comments = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.toKeyboardActivity(comments, "@", "张三", ExtraCode.REQUEST_KEY_BOARD);
        return shadowOf(comments).getNextStartedActivity();
    }

    /** The reply is hinted at the person, and the sent text comes back as EXTRA_CONTENT. */
    @Test
    public void sendsReplyBack() {
        // The draft is static, so text left by another test would otherwise show up in this one's
        // field.
        KeyboardActivity.defaultText = "";
        KeyboardActivity keyboard = Robolectric.buildActivity(KeyboardActivity.class, replyIntent()).setup().get();
        CrmTestSupport.assertDrawn(keyboard, R.id.emoticons_keyboard);
        assertTrue(keyboard.findViewById(R.id.content).getHeight() > 0);
        // The hint is the "@" prefix joined to the name passed in replyIntent.
        assertEquals("@张三", keyboard.emoticonsKeyBoard.getEtChat().getHint().toString());

        // Sending with the field empty must leave the screen open with no result.
        keyboard.emoticonsKeyBoard.getBtnSend().performClick();
        assertFalse("empty input sends nothing", keyboard.isFinishing());
        keyboard.emoticonsKeyBoard.getEtChat().setText("说得好");
        keyboard.emoticonsKeyBoard.getBtnSend().performClick();
        // With text present, send finishes the screen with RESULT_OK and the text under
        // ExtraCode.EXTRA_CONTENT.
        assertTrue(keyboard.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(keyboard).getResultCode());
        assertEquals("说得好", shadowOf(keyboard).getResultIntent().getStringExtra(ExtraCode.EXTRA_CONTENT));
    }

    /** Leaving with unsent text keeps it as the draft the next keyboard opens with. */
    @Test
    public void keepsUnsentDraft() {
        KeyboardActivity.defaultText = "";
        ActivityController<KeyboardActivity> first = Robolectric.buildActivity(KeyboardActivity.class, replyIntent()).setup();
        first.get().emoticonsKeyBoard.getEtChat().setText("还没写完");
        // The user leaves by tapping the content area and the first instance is torn down. The
        // typed text must then appear in a second instance built from a fresh intent.
        first.get().findViewById(R.id.content).performClick();
        first.pause().stop().destroy();

        KeyboardActivity second = Robolectric.buildActivity(KeyboardActivity.class, replyIntent()).setup().get();
        assertEquals("还没写完", second.emoticonsKeyBoard.getEtChat().getText().toString());
    }
}
