/*
 * A text view that, when its text is taller than defaultMaxLines lines, draws a blue expand or
 * collapse label in a strip of bottom padding. onMeasure measures once without a line limit to
 * learn the real line count. It then sets the line limit and bottom padding from the current state
 * and measures again. onTouch toggles the state when a touch ends on the label area, notifies the
 * listener and requests a new layout. onDraw paints the label matching the state.
 */
package com.selbetix.piaou.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.selbetix.piaou.R;
import com.selbetix.piaou.utils.DisplayUtils;

/**
 * 当文字过多时，显示展开／收起的View
 */
public class ExpandableTextView extends AppCompatTextView implements View.OnTouchListener {

    private int defaultMaxLines = 5;

    public enum ExpandState {
        EXPAND, COLLAPSE
    }

    public interface ExpandListener {
        void changeState(ExpandState state);
    }

    private int realLineCount = 0;
    private int expandViewHeight = 0;
    private int expandViewWidth = 0;
    private ExpandState expandState = ExpandState.COLLAPSE;
    private ExpandListener expandListener;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ExpandableTextView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);

        expandViewWidth = DisplayUtils.$dp2px(50.0F);
        expandViewHeight = (int) getResources().getDimension(R.dimen.expand_view_height);

        // The view listens to its own touches; a later setOnTouchListener call replaces this
        // listener.
        super.setOnTouchListener(this);
    }

    /**
     * The label area is the left expandViewWidth pixels within the bottom two label heights, and
     * it is active only when the text overflows. Every event in that area is consumed, but the
     * state toggles only on ACTION_UP.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // only the expand/collapse label area in the bottom-left corner reacts
        if (realLineCount > defaultMaxLines
                && event.getX() < expandViewWidth && event.getY() > (getHeight() - 2 * expandViewHeight)) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (this.expandState == ExpandState.EXPAND) {
                    this.expandState = ExpandState.COLLAPSE;
                } else {
                    this.expandState = ExpandState.EXPAND;
                }
                if (expandListener != null) {
                    expandListener.changeState(this.expandState);
                }
                requestLayout();
            }
            return true;
        }
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first pass runs with no line limit, so getLineCount reports every line. The second
        // pass below applies the real limit and padding.
        setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        realLineCount = getLineCount();
        if (realLineCount > defaultMaxLines) {
            if (expandState == ExpandState.COLLAPSE) {
                setMaxLines(defaultMaxLines);
            } else {
                setMaxLines(Integer.MAX_VALUE);
            }
            // Bottom padding of one label height leaves the strip that onDraw writes the label
            // into. Text that fits gets zero bottom padding.
            setPadding(getPaddingLeft(), getPaddingTop(),
                    getPaddingRight(), expandViewHeight);
        } else {
            setMaxLines(Integer.MAX_VALUE);
            setPadding(getPaddingLeft(), getPaddingTop(),
                    getPaddingRight(), 0);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (realLineCount > defaultMaxLines) {
            Paint paint = getPaint();
            int color = paint.getColor();
            paint.setColor(0xff2a8ae0);

            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            // Centers the label vertically in the bottom strip. For example, with height 300,
            // strip 40, top -30 and bottom 8, (600 - 40 - 8 + 30) / 2 = 291, which is the strip
            // center 280 plus 11.
            float baseLine = (getHeight() * 2 - expandViewHeight - fm.bottom - fm.top) / 2;
            if (expandState == ExpandState.EXPAND) {
                canvas.drawText("收起", 0, baseLine, paint);
            } else {
                canvas.drawText("展开", 0, baseLine, paint);
            }
            // The paint is the view's own text paint, so its color is restored for the next text
            // draw.
            paint.setColor(color);
        }
    }

    /**
     * Takes effect at the next measure; this setter does not request a layout.
     */
    public void setDefaultMaxLines(int defaultMaxLines) {
        this.defaultMaxLines = defaultMaxLines;
    }

    /**
     * Also waits for the next measure, and the listener is not notified.
     */
    public void setExpandState(ExpandState state) {
        this.expandState = state;
    }

    public void setExpandListener(ExpandListener expandListener) {
        this.expandListener = expandListener;
    }
}
