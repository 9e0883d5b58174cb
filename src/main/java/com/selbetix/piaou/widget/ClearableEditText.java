/*
 * The edit text shows a gray clear icon as its right compound drawable only while it has focus and
 * contains text. Tapping the icon's strip clears the text and any error. The view registers itself
 * as its own touch, focus and text listener through the superclass setters. The public setters are
 * overridden to only store outside listeners, which are called after the internal handling. This
 * way a caller's listener does not replace the clear-icon logic.
 */
package com.selbetix.piaou.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.selbetix.piaou.R;

public class ClearableEditText extends AppCompatEditText
        implements View.OnTouchListener, View.OnFocusChangeListener, TextWatcher {


    private Drawable mClearTextIcon;
    private OnFocusChangeListener mOnFocusChangeListener;
    private OnTouchListener mOnTouchListener;

    public ClearableEditText(Context context) {
        super(context);
        init(context);
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        mOnFocusChangeListener = l;
    }

    /**
     * Stores the listener rather than registering it, so the view itself stays the registered
     * touch listener; onTouch forwards to the stored one.
     */
    public void setOnTouchListener(View.OnTouchListener l) {
        mOnTouchListener = l;
    }

    private void init(Context context) {
        // The drawable is wrapped so it can be tinted. Both bounds use the intrinsic height, which
        // gives a square icon.
        mClearTextIcon = DrawableCompat.wrap(ContextCompat.getDrawable(context, R.drawable.icon_delete_input));
        DrawableCompat.setTint(mClearTextIcon, Color.GRAY);
        mClearTextIcon.setBounds(0, 0, mClearTextIcon.getIntrinsicHeight(),
                mClearTextIcon.getIntrinsicHeight());
        setClearIconVisible(false);
        // These calls use super because this class's own setters only store listeners and would
        // not install the internal handlers.
        super.setOnTouchListener(this);
        super.setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            // Gaining focus reveals the icon only if there is already text; losing focus always
            // hides it.
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
        if (mOnFocusChangeListener !=  null) {
            mOnFocusChangeListener.onFocusChange(view, hasFocus);
        }
    }

    /* (non-Javadoc)
     * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        final int x = (int) event.getX();
        // Hit test on the rightmost strip, as wide as the icon, inside the right padding. For
        // example, width 300, padding 10 and icon width 24 give a hit for x > 266.
        if (mClearTextIcon.isVisible() && x > getWidth() - getPaddingRight()
                - mClearTextIcon.getIntrinsicWidth()) {
            // Text is cleared only on ACTION_UP. Down and move events in the strip still return
            // true, which keeps the EditText's own touch handling from running.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                setError(null);
                setText("");
            }
            return true;
        }
        // Outside the icon strip, the stored listener decides. With none set, false lets the
        // default EditText behavior run.
        return  (mOnTouchListener != null) && mOnTouchListener.onTouch(v, event);
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Updates only while focused, so text set programmatically on an unfocused field does not
        // show the icon.
        if (isFocused()) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }


    private void setClearIconVisible(boolean visible) {
        // The drawable's visible flag is updated alongside the compound drawables, because onTouch
        // uses isVisible() to decide whether the strip is active.
        mClearTextIcon.setVisible(visible, false);
        final Drawable[] compoundDrawables = getCompoundDrawables();
        // Only the right slot is replaced; the left, top and bottom drawables are passed back
        // unchanged.
        setCompoundDrawables(compoundDrawables[0], compoundDrawables[1],
                visible ? mClearTextIcon : null, compoundDrawables[3]);
    }
}
