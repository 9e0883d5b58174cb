/*
 * An edit text with a clear icon in the right compound drawable slot, shown only while the field
 * has focus and holds text. init registers the view as its own touch, focus and text listener, and
 * the overridden setters store outside touch and focus listeners instead of registering them, so
 * the icon logic always runs first and then forwards the event. Tapping the icon area empties the
 * text and calls the OnClearTextListener.
 */
package com.selbetix.piaou.widget.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.selbetix.piaou.R;

/**
 * 功能有一下说明
 * 1、无焦点有内容或者有焦点无内容，都不会显示删除按钮
 * 2、有焦点内容变化，输入有字符，才会显示删除按钮 如果无字符，无论如何都不显示
 * 3、点击删除按钮，都能正常删除所有输入内容
 */

@SuppressLint("AppCompatCustomView")
public class SearchClearableEditText
        extends AppCompatEditText implements View.OnTouchListener, View.OnFocusChangeListener, TextWatcher {


    /**
     * Only null or zero length counts as empty; a lone space does not.
     */
    public static boolean isEmpty(CharSequence str) {
        if (str == null || str.length() == 0)
            return true;
        else
            return false;
    }

    private Drawable clearIcon;
    private View.OnTouchListener touchListener;
    private View.OnFocusChangeListener focusChangeListener;
    private TextWatcher mTextWatcher;

    /**
     * 获取设置 清除text事件
     */
    public interface OnClearTextListener {
        void doClearText();
    }

    private OnClearTextListener listener;

    public void setOnClearTextListener(OnClearTextListener listener) {
        this.listener = listener;
    }


    public SearchClearableEditText(Context context) {
        super(context);
        init();
    }

    public SearchClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SearchClearableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.EditText#setOnTouchListener(android.view.View.
     * OnTouchListener)
     */
    @Override
    public void setOnTouchListener(View.OnTouchListener l) {
        // Stored rather than registered, so this view remains the registered touch listener; the
        // stored one only sees touches outside the icon area.
        touchListener = l;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * android.widget.EditText#setOnFocusChangeListener(android.view.View.OnFocusChangeListener
     * )
     */
    @Override
    public void setOnFocusChangeListener(View.OnFocusChangeListener f) {
        focusChangeListener = f;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.View.OnTouchListener#onTouch(android.view.View,
     * android.view.MotionEvent)
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Index 2 is the right drawable, which is non-null only while the icon is shown; the hit
        // area is everything right of width minus right padding minus icon width, so width 600,
        // padding 24 and icon 48 give x above 528.
        Drawable x = getCompoundDrawables()[2];
        if (x != null && event.getX() > getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth()) {
            // Text is cleared on release only, but every event in the area returns true so it
            // never reaches the stored listener.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                setText("");

                if (listener != null) {
                    listener.doClearText();
                }
            }
            return true;
        }

        if (touchListener != null) {
            return touchListener.onTouch(v, event);
        }
        return false;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.View.OnFocusChangeListener#onFocusChange(android.view.View,
     * boolean)
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) { // 当前有获取焦点
            // Trims first, so whitespace-only text hides the icon on focus, unlike onTextChanged,
            // which does not trim.
            setClearIconVisible(!isEmpty(getText().toString().trim()));
        } else {  // 无焦点
            setClearIconVisible(false);
        }

        if (focusChangeListener != null) {
            focusChangeListener.onFocusChange(v, hasFocus);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.text.TextWatcher#afterTextChanged(android.text.Editable)
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (mTextWatcher != null) {
            mTextWatcher.afterTextChanged(s);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.text.TextWatcher#beforeTextChanged(java.lang.CharSequence, int,
     * int, int)
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (mTextWatcher != null) {
            mTextWatcher.beforeTextChanged(s, start, count, after);
        }
    }

    /**
     * text 有变化即根据有无text 来决定删除按钮的显示
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // 当且仅当输入框有焦点，并且输入框不为空的时候显示删除按钮
        if (isFocused()) { //当前含有焦点
            // Changes arriving without focus, such as a programmatic setText, leave the icon as it
            // was.
            setClearIconVisible(!isEmpty(s.toString()));
        }
        if (mTextWatcher != null) {
            mTextWatcher.onTextChanged(s, start, before, count);
        }
    }

    private void init() {
        // A right drawable given in the layout becomes the clear icon; otherwise the built-in one
        // is used.
        clearIcon = getCompoundDrawables()[2];
        if (null == clearIcon) {
            clearIcon = getResources().getDrawable(R.drawable.icon_material_clear);
        }
        // Bounds are needed because setCompoundDrawables draws the icon within them.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        // Replaces any padding from the layout with 8dp sides and 4dp top and bottom.
        setPadding(dp2px(8F), dp2px(4F), dp2px(8F), dp2px(4F));
        // 初始化，只有获取焦点且删除按钮在显示的情况下才显示删除按钮
        setClearIconVisible(false);

        // 暂时不支持多行
        setSingleLine(true);
        setTextSize(14f);
        setCompoundDrawablePadding(dp2px(10f));
        setHintTextColor(Color.parseColor("#999999"));
        // Calls super because the overridden setters here would only store this view instead of
        // registering it.
        super.setOnTouchListener(this);
        super.setOnFocusChangeListener(this);
        super.addTextChangedListener(this);
    }

    protected void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearIcon : null;
        // Keeps the left, top and bottom drawables and swaps only the right one.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    public static int dp2px(float dpValue) {
        // Uses the system display density and truncates, so 10dp at density 2.625 gives 26 px.
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale);
    }
}
