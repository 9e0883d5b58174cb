/*
 * A radio button whose top icon follows three drawable ids from setButtonDrawing: index 0 when
 * unchecked with no unread mark, 1 when unchecked with an unread mark, and 2 when checked.
 * setChecked, setHasUnreadMsg and setButtonDrawing each redraw the icon through updateButtonState.
 */
package com.selbetix.piaou.widget.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class MainBottomBtton extends RadioButton {


    private int[] res;

    public MainBottomBtton(Context context) {
        super(context);
        init();
    }

    public MainBottomBtton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MainBottomBtton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
     boolean hasUnreadMsg=false;
    public void setHasUnreadMsg( boolean hasUnreadMsg) {
        this.hasUnreadMsg=hasUnreadMsg;
        updateButtonState(isChecked());

    }

    public boolean isHasUnreadMsg() {
        return hasUnreadMsg;
    }


    public void setButtonDrawing(int[] res) {
        this.res = res;
        // Draws the unchecked icon right away; a later setChecked switches it.
        updateButtonState(false);
    }

    private void init() {
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        updateButtonState(checked);
    }

    public void updateButtonState(boolean checked) {
        // Without three ids nothing changes, which also covers setChecked calls made before
        // setButtonDrawing.
        if (res == null || res.length < 3) {
            return;
        }

        // A checked button shows res[2] either way; the unread flag only picks the unchecked icon.
        if(hasUnreadMsg){
            if (checked) {
                this.setCompoundDrawables(null, buildButtonDrawable(res[2]), null, null);

            } else {
                this.setCompoundDrawables(null, buildButtonDrawable(res[1]), null, null);
            }

        }else {
            if (checked) {
                this.setCompoundDrawables(null, buildButtonDrawable(res[2]), null, null);
            } else {
                this.setCompoundDrawables(null, buildButtonDrawable(res[0]), null, null);
            }
        }

        this.invalidate();
    }

    private Drawable buildButtonDrawable(int resId) {
        Drawable shareIconDrawable = getResources().getDrawable(resId);
        // setCompoundDrawables draws a drawable within its own bounds, so they are set to the
        // intrinsic size here.
        shareIconDrawable.setBounds(0, 0, shareIconDrawable.getIntrinsicWidth(),
                shareIconDrawable.getIntrinsicHeight());
        return shareIconDrawable;
    }
}
