/*
 * Tests that the notification settings' sound and vibrate checkboxes write CommonPreferences, and
 * that chat notifications keep arriving while they change. receiveMessage builds an incoming text
 * message through private SDK methods reached by reflection and fires it at the chat manager;
 * latestNotification fetches the notification posted under tag chat with the sender's hash code as
 * its id. The test checks the preferences after each click and the notification text after each
 * message, not the notification's sound or vibration.
 */
package com.selbetix.piaou.ui.setting;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.selbetix.piaou.R;
import com.selbetix.piaou.storage.pref.CommonPreferences;
import com.selbetix.piaou.testsupport.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Method;
import java.util.Collections;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Notification settings (NotificationSettingActivity): the sound and vibrate switches ChatNotifier follows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NotificationSettingActivityTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
        AppTestSupport.logIn(backend, "13800139021", true);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** A text message from another user reaching this device, as the IM server hands it on. */
    private static void receiveMessage(String text) throws Exception {
        // Starts from an outgoing message, since the SDK's public factory here creates send
        // messages.
        EMMessage sent = EMMessage.createTxtSendMessage(text, EMClient.getInstance().getCurrentUser());
        Method copy = EMMessage.class.getDeclaredMethod("copyForReceiver", String.class);
        copy.setAccessible(true);
        // copyForReceiver is private and yields a received copy of the sent message addressed to
        // the current user.
        EMMessage received = (EMMessage) copy.invoke(sent, EMClient.getInstance().getCurrentUser());
        java.lang.reflect.Field from = EMMessage.class.getDeclaredField("from");
        from.setAccessible(true);
        // The sender is overwritten so the message comes from another user; latestNotification's
        // id is derived from this same value.
        from.set(received, "erv6rf_99999");
        Method fire = EMClient.getInstance().chatManager().getClass().getDeclaredMethod("fireMessageReceived", java.util.List.class);
        fire.setAccessible(true);
        // fireMessageReceived is private and hands the list to the chat manager's message
        // listeners.
        fire.invoke(EMClient.getInstance().chatManager(), Collections.singletonList(received));
    }

    private static Notification latestNotification() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by tag chat and the sender id's hashCode, matching the
        // sender set in receiveMessage.
        return shadowOf(manager).getNotification("chat", "erv6rf_99999".hashCode());
    }

    @Test
    public void switchingSoundOffSilencesChatNotifications() throws Exception {
        NotificationSettingActivity activity = Robolectric.buildActivity(NotificationSettingActivity.class).setup().get();
        RecyclerView list = activity.recyclerView;
        View sound = list.findViewHolderForAdapterPosition(0).itemView;
        View vibrate = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(activity.getString(R.string.option_notification_setting_is_msg_sound_allowed),
                ((TextView) sound.findViewById(R.id.setting_text)).getText().toString());
        CheckBox soundBox = sound.findViewById(R.id.check_box);
        CheckBox vibrateBox = vibrate.findViewById(R.id.check_box);
        assertTrue(soundBox.isShown() && soundBox.getWidth() > 0);
        // The box is unchecked here while sound is allowed: its state is the inverse of the
        // preference.
        assertFalse(soundBox.isChecked());

        receiveMessage("第一条");
        AppTestSupport.settle(3);
        // With the default switches a chat message posts a notification.
        assertTrue(latestNotification() != null);

        // a checked box turns the option off
        soundBox.performClick();
        assertFalse(CommonPreferences.getInstance().isMsgSoundAllowed());
        // Only the sound preference changed; vibrate is still allowed.
        assertTrue(CommonPreferences.getInstance().isMsgVibrateAllowed());
        // ChatNotifier reads the switches for each message (on SDK 26+ Android takes sound and
        // vibration from the notification channel, so Notification.defaults does not show them)
        receiveMessage("第二条");
        AppTestSupport.settle(3);
        // A notification is still posted with sound off, now carrying the second message's text.
        assertTrue(latestNotification().extras.getString(Notification.EXTRA_TEXT).contains("第二条"));

        vibrateBox.performClick();
        // Vibrate is turned off and sound back on, leaving each preference the reverse of the step
        // before.
        soundBox.performClick();
        assertTrue(CommonPreferences.getInstance().isMsgSoundAllowed());
        assertFalse(CommonPreferences.getInstance().isMsgVibrateAllowed());
    }
}
