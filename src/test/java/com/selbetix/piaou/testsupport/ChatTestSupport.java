package com.selbetix.piaou.testsupport;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMServer;
import com.selbetix.piaou.ChatClientHelper;
import com.selbetix.piaou.R;
import com.selbetix.piaou.storage.pref.UserPreferences;
import com.selbetix.piaou.ui.main.MainActivity;

import org.robolectric.Robolectric;

import java.util.concurrent.atomic.AtomicReference;

import backend.BackendServer;

/** Chat and friends tests: another user's device (the IM as that user), and the message tab. */
public final class ChatTestSupport {

    private ChatTestSupport() {
    }

    /** The IM id of an app user. */
    public static String easeId(int uid) {
        return "erv6rf_" + uid;
    }

    /**
     * Runs what another user does on that user's device: logs that user in to the IM (whoever is
     * logged in there is logged out first), runs it, and logs out again.
     */
    public static void asUser(BackendServer.Account user, Runnable actions) {
        EMClient client = EMClient.getInstance();
        EMServer.awaitIdle();   // a login the app started is done first
        if (client.getCurrentUser() != null) {
            client.logout(true, null);
            EMServer.awaitIdle();
        }
        final AtomicReference<String> error = new AtomicReference<>();
        client.login(easeId(user.uid), user.easemobPwd, new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String message) {
                error.set(code + " " + message);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        EMServer.awaitIdle();
        if (error.get() != null) {
            throw new IllegalStateException("IM login of " + user + " failed: " + error.get());
        }
        actions.run();
        EMServer.awaitIdle();
        client.logout(true, null);
        EMServer.awaitIdle();
    }

    /** Sends a text message from the IM's current user to an app user. */
    public static void sendText(String text, int toUid) {
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage(text, easeId(toUid)));
        EMServer.awaitIdle();
    }

    /** Logs the app's user back in to the IM, as the app does after its own login. */
    public static void backToApp(BackendServer backend) {
        EMServer.awaitIdle();
        int uid = Integer.parseInt(UserPreferences.getInstance().getUid());
        ChatClientHelper.getInstance().login(backend.easemobPassword(uid));
        EMServer.awaitIdle();
    }

    /** Opens MainActivity and taps the bottom tab at index; returns the activity. */
    public static MainActivity openTab(int index) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.bottom_box)).getChildAt(0);
        tabs.getChildAt(index).performClick();
        AppTestSupport.settle(5);
        return main;
    }

    /** The fragment of that class MainActivity shows. */
    public static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The texts of the view id in each shown row of list (rows without it, e.g. headers, skipped). */
    public static java.util.List<String> column(android.support.v7.widget.RecyclerView list, int id) {
        java.util.List<String> texts = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            android.view.View view = list.getChildAt(i).findViewById(id);
            if (view instanceof android.widget.TextView) {
                texts.add(((android.widget.TextView) view).getText().toString());
            }
        }
        return texts;
    }

    /** The shown row of list whose view id shows text. */
    public static android.view.View row(android.support.v7.widget.RecyclerView list, int id, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            android.view.View view = list.getChildAt(i).findViewById(id);
            if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().toString().equals(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " in " + column(list, id));
    }
}
