package com.selbetix.piaou.widget.bottom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Container of the main screen's bottom tab bar (R.id.bottom_box in the main layout); the tab
 * buttons are declared inside it in the layout.
 */
public class BottomBox extends FrameLayout {
    public BottomBox(Context context) {
        super(context);
    }

    public BottomBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
