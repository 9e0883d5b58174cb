/*
 * Wires ChatActivity's views and click handlers through ButterKnife and undoes this on unbind. The
 * constructor looks up each required view by id, casts it where a typed field is wanted, and
 * assigns it to the activity's field. Clickable views get a DebouncingOnClickListener that calls
 * the matching click method on the activity. Views carrying a listener are also kept in the view
 * fields here, so unbind can detach them after the activity's fields are cleared. unbind may run
 * once: a second call throws.
 */
package com.selbetix.piaou.ui.chat;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;
import com.selbetix.piaou.widget.EaseVoiceRecorderView;
import com.selbetix.piaou.widget.msgload.widget.MessageLoadLayout;

import sj.keyboard.XhsEmoticonsKeyBoard;

public class ChatActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Null after unbind. That null is how a repeated unbind is detected.
     */
    private ChatActivity target;

    /**
     * Each of these view fields holds one view that carries a click listener, kept only so unbind
     * can remove that listener.
     */
    private View view2131297816;

    private View view2131297259;

    private View view2131296334;

    private View view2131296949;

    private View view2131296335;

    public ChatActivity_ViewBinding(ChatActivity target) {
        // Uses the window's decor view as the lookup root, so ids are found anywhere in the
        // activity's layout.
        this(target, target.getWindow().getDecorView());
    }

    public ChatActivity_ViewBinding(final ChatActivity target, View source) {
        // The base class binds its own views first. Its unbind runs last, reversing this order.
        super(target, source);

        this.target = target;

        View view;
        // The description string names the field and method, and it is used in the exception
        // thrown when the id is missing or the view has the wrong type.
        view = Utils.findRequiredView(source, R.id.unread_msg_bubble, "field 'unreadMsgBubble' and method 'clickUnreadMsgBubble'");
        target.unreadMsgBubble = Utils.castView(view, R.id.unread_msg_bubble, "field 'unreadMsgBubble'", TextView.class);
        view2131297816 = view;
        // The debouncing listener drops a click that follows another too closely, so a quick
        // double tap runs clickUnreadMsgBubble once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickUnreadMsgBubble();
            }
        });
        view = Utils.findRequiredView(source, R.id.new_group_friend_count, "field 'newGroupFriendCount' and method 'clickNewGroupFriendCount'");
        target.newGroupFriendCount = Utils.castView(view, R.id.new_group_friend_count, "field 'newGroupFriendCount'", TextView.class);
        view2131297259 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickNewGroupFriendCount();
            }
        });
        // These views get no click handler. They are only found, cast to the field's type and
        // assigned.
        target.chatBackground = Utils.findRequiredViewAsType(source, R.id.chat_background, "field 'chatBackground'", ImageView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.voiceRecorderView = Utils.findRequiredViewAsType(source, R.id.voice_recorder, "field 'voiceRecorderView'", EaseVoiceRecorderView.class);
        target.emoticonsKeyBoard = Utils.findRequiredViewAsType(source, R.id.emoticons_keyboard, "field 'emoticonsKeyBoard'", XhsEmoticonsKeyBoard.class);
        target.messageHint = Utils.findRequiredViewAsType(source, R.id.message_hint, "field 'messageHint'", TextView.class);
        target.messageLoadLayout = Utils.findRequiredViewAsType(source, R.id.message_load_layout, "field 'messageLoadLayout'", MessageLoadLayout.class);
        // addFriendTip and guidePanel are plain View fields, so no cast is needed.
        target.addFriendTip = Utils.findRequiredView(source, R.id.add_friend_tip, "field 'addFriendTip'");
        target.addFriendAvatar = Utils.findRequiredViewAsType(source, R.id.add_friend_avatar, "field 'addFriendAvatar'", ImageView.class);
        target.guidePanel = Utils.findRequiredView(source, R.id.guide_panel, "field 'guidePanel'");
        // This button and the two after it are bound only for their click methods. The activity
        // has no field for them, and these view fields are their only reference.
        view = Utils.findRequiredView(source, R.id.add_friend_button, "method 'clickAddFriendButton'");
        view2131296334 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickAddFriendButton();
            }
        });
        view = Utils.findRequiredView(source, R.id.guide_done, "method 'clickGuideDone'");
        view2131296949 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickGuideDone();
            }
        });
        view = Utils.findRequiredView(source, R.id.add_friend_dont_remind_me, "method 'clickAddFriendDontRemindMe'");
        view2131296335 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickAddFriendDontRemindMe();
            }
        });
    }

    @Override
    public void unbind() {
        ChatActivity target = this.target;
        // Guards against a second unbind, which would otherwise reach the already nulled view
        // fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are nulled, so a later unbind hits the guard even if something
        // below throws.
        this.target = null;

        // Nulling the activity's fields releases its views and makes later use of them fail rather
        // than touch a dead layout.
        target.unreadMsgBubble = null;
        target.newGroupFriendCount = null;
        target.chatBackground = null;
        target.recyclerView = null;
        target.voiceRecorderView = null;
        target.emoticonsKeyBoard = null;
        target.messageHint = null;
        target.messageLoadLayout = null;
        target.addFriendTip = null;
        target.addFriendAvatar = null;
        target.guidePanel = null;

        // Each listener holds the activity, so detaching it keeps the view from referencing the
        // activity after unbind.
        view2131297816.setOnClickListener(null);
        view2131297816 = null;
        view2131297259.setOnClickListener(null);
        view2131297259 = null;
        view2131296334.setOnClickListener(null);
        view2131296334 = null;
        view2131296949.setOnClickListener(null);
        view2131296949 = null;
        view2131296335.setOnClickListener(null);
        view2131296335 = null;

        // The base class is unbound last, the reverse of the constructor's order.
        super.unbind();
    }
}
