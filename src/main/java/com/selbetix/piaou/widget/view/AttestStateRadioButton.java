/*
 * A RadioButton subclass whose three constructors each call init() right after the superclass
 * constructor, so setup placed there runs however the view is created, in code or by layout
 * inflation; drawing goes straight through to RadioButton.onDraw.
 */
package com.selbetix.piaou.widget.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * 用户账号认证状态查看
 */

@SuppressLint("AppCompatCustomView")
public class AttestStateRadioButton extends RadioButton {

    Drawable _drawableTop = null;
    Drawable _drawableRight = null;

    private int drawableRes = 0;

    public AttestStateRadioButton(Context context) {
        super(context);
        init();
    }

    /**
     * Inflation from an XML layout uses this constructor, with attrs holding the layout's
     * attributes.
     */
    public AttestStateRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AttestStateRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
    }

    /**
     * 刷新样式
     */
    public void refreshStyle(int style) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public void setSuccessState(boolean successState) {
    }
}
