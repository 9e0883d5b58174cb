/*
 * Covers deleting a quick phrase. Two phrases are stored on the server for the logged-in user, a
 * chat with a peer is opened, and the chat's phrase dialog leads to PhraseActivity. Closing one
 * row must remove that phrase from the screen, from the backend and from the phrase list in
 * CommonPreferences, leaving the other phrase in all three.
 */
package com.selbetix.piaou.ui.chat;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.hyphenate.chat.EMConversation;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.storage.pref.CommonPreferences;
import com.selbetix.piaou.testsupport.AppTestSupport;
import com.selbetix.piaou.testsupport.ChatTestSupport;
import com.selbetix.piaou.testsupport.MomentTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.BackendServer;
import backend.ChatRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Managing quick phrases (ChatActivity › 短语 › 编辑 › PhraseActivity) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhraseActivityTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The phrase dialog's add button opens the phrase screen; a row's close deletes the phrase there and on the server. */
    @Test
    public void deletePhraseFromThePhraseScreen() throws Exception {
        BackendServer.Account peer = backend.createUser("13800138911", "李四", true);
        UserInfo me = AppTestSupport.logIn(backend, "13800138912", true);
        // Saved through the REST API, so both phrases exist on the server before any screen opens.
        RestClient.chatApi().addChatPhrase(me.getSid(), "今天收票吗").execute();
        RestClient.chatApi().addChatPhrase(me.getSid(), "国股一年多少").execute();
        ChatActivity chat = ChatActivityTest.openChat(ChatTestSupport.easeId(peer.uid), EMConversation.EMConversationType.Chat);

        ChatActivityTest.tapPanel(chat, "短语");
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.add_new).performClick();
        // The dialog's add button starts PhraseActivity, which the test builds from the recorded
        // intent.
        Intent open = shadowOf(chat).getNextStartedActivity();
        assertEquals(PhraseActivity.class.getName(), open.getComponent().getClassName());
        PhraseActivity phrases = Robolectric.buildActivity(PhraseActivity.class, open).setup().get();
        AppTestSupport.settle(3);
        List<String> shown = AppTestSupport.texts(phrases.refreshList.getRecyclerView());
        // containsAll allows other rows and any order.
        assertTrue(shown.toString(), shown.containsAll(List.of("今天收票吗", "国股一年多少")));

        View row = MomentTestSupport.row(phrases.refreshList.getRecyclerView(), "今天收票吗");
        // Each row has its own close button, which deletes that row's phrase.
        row.findViewById(R.id.close).performClick();
        AppTestSupport.settle(5);
        assertFalse(AppTestSupport.texts(phrases.refreshList.getRecyclerView()).contains("今天收票吗"));
        assertEquals(List.of("国股一年多少"), backend.area(ChatRoutes.class).phrases(me.getId()));
        // The cached list keeps one entry, whose second field holds the remaining text.
        assertEquals(1, CommonPreferences.getInstance().getChatPhrase().size());
        assertEquals("国股一年多少", CommonPreferences.getInstance().getChatPhrase().get(0).second);
    }
}
