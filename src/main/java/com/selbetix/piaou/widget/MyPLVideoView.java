/*
 * A video texture view that offers key-down events to a bound live-chat keyboard before handling
 * them itself.
 */
package com.selbetix.piaou.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.pili.pldroid.player.widget.PLVideoTextureView;

public class MyPLVideoView extends PLVideoTextureView {

    LiveChatKeyBoard liveChatKeyBoard;


    public MyPLVideoView(Context context) {
        super(context);
    }

    public MyPLVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyPLVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // If the keyboard consumes the event, the player never sees it; with no keyboard bound,
        // the base class handles every key.
        if (liveChatKeyBoard != null && liveChatKeyBoard.dispatchKeyEvent(event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void bindLivingKeyBoard(LiveChatKeyBoard livingKeyBoard) {
        // Replaces any earlier keyboard; passing null restores default key handling.
        this.liveChatKeyBoard = livingKeyBoard;
    }

}
