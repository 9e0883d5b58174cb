/*
 * A TextView subclass that logs every measure and layout pass through L.i and then hands the work
 * unchanged to TextView, so changes in its size and position can be traced.
 */
package com.selbetix.piaou.widget.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.selbetix.piaou.utils.L;

@SuppressLint("AppCompatCustomView")
public class CheckLineTextView extends TextView {

    public CheckLineTextView(Context context) {
        super(context);
        initViews();
    }

    public CheckLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CheckLineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Logs before calling super, so the bounds shown are those the parent assigned for this
        // pass.
        L.i("--->UN 文本框发生改变" + changed + ", l :" + left + ", r :" + right + ", top :" + top + ", bottom :" + bottom);
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // These are packed MeasureSpec ints with the mode in the top bits, so the logged numbers
        // are not plain pixel sizes.
        L.i("--->UN 计算高度 w :" + widthMeasureSpec + ", h :" + heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void initViews() {
    }

}
