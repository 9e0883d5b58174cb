/*
 * Full-screen popup holding a PayPasswordKeyboard 235dp tall inside a transparent RelativeLayout;
 * tapping the keyboard's dismiss control or the surrounding area closes it.
 * bindPayPasswordEditText stores an anchor view and shows the popup whenever the password field
 * reports an item click. open shows it on that same anchor after 100 ms, so
 * bindPayPasswordEditText must have run first.
 */
package com.selbetix.piaou.widget.window;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.selbetix.piaou.utils.DisplayUtils;
import com.selbetix.piaou.widget.PayPasswordEditText;
import com.selbetix.piaou.widget.PayPasswordKeyboard;

@Deprecated
public class PuKeyboardWindow extends PopupWindow {
    PayPasswordKeyboard keyboard;
    /**
     * Anchor used for showing, set only by bindPayPasswordEditText; the constructor's local
     * contentView shadows it and is the popup's root.
     */
    View contentView;

    public PuKeyboardWindow(Context context) {
        super(context);
        RelativeLayout contentView = new RelativeLayout(context);
        contentView.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        keyboard = new PayPasswordKeyboard(context);
        keyboard.setDismissClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Width -1 is MATCH_PARENT; the 235dp height matches the upward offset in showAsDropDown.
        keyboard.setLayoutParams(new LinearLayout.LayoutParams(-1, DisplayUtils.$dp2px(235f)));
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        contentView.addView(keyboard);
        setContentView(contentView);
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(false);
        setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        setHeight(RelativeLayout.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void showAsDropDown(View anchor) {
        // Moves the popup up by the keyboard's 235dp height from its normal drop-down position.
        super.showAsDropDown(anchor, 0, -DisplayUtils.$dp2px(235));
    }

    public void bindPayPasswordEditText(View targetView, PayPasswordEditText passwordEditText) {
        // Null arguments leave the existing binding unchanged.
        if (null != targetView && null != passwordEditText) {
            contentView = targetView;
            passwordEditText.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    showAsDropDown(contentView);
                }
            });
        }
    }

    public void open() {
        // Posting to the anchor with a 100 ms delay runs the show on the anchor's UI thread.
        contentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                showAsDropDown(contentView);
            }
        }, 100);
    }
}
