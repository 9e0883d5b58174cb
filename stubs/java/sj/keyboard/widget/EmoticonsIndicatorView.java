/*
 * Stand-in for XhsEmoticonsKeyboard 2.0.x (com.github.w446108264, JitPack only, not served): a row of dots, one per page of the current emoticon set, the
 * current page's dot dark. Hidden when the set has one page or shows no indicator.
 */
package sj.keyboard.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import sj.keyboard.data.PageSetEntity;
import sj.keyboard.utils.EmoticonsKeyboardUtils;

public class EmoticonsIndicatorView extends LinearLayout {
    private static final int COLOR_NORMAL = 0xFFCCCCCC;
    private static final int COLOR_SELECTED = 0xFF777777;

    public EmoticonsIndicatorView(Context context) {
        this(context, null);
    }

    public EmoticonsIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void playTo(int position, PageSetEntity pageSetEntity) {
        if (pageSetEntity == null || !pageSetEntity.isShowIndicator() || pageSetEntity.getPageCount() <= 1) {
            removeAllViews();
            setVisibility(INVISIBLE);
            return;
        }
        setVisibility(VISIBLE);
        int count = pageSetEntity.getPageCount();
        if (getChildCount() != count) {
            removeAllViews();
            int size = EmoticonsKeyboardUtils.dip2px(getContext(), 6);
            int gap = EmoticonsKeyboardUtils.dip2px(getContext(), 3);
            for (int i = 0; i < count; i++) {
                View dot = new View(getContext());
                LayoutParams lp = new LayoutParams(size, size);
                lp.setMargins(gap, 0, gap, 0);
                addView(dot, lp);
            }
        }
        for (int i = 0; i < count; i++) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
            getChildAt(i).setBackgroundDrawable(shape);
            getChildAt(i).setSelected(i == position);
        }
    }

    public void playBy(int oldPosition, int newPosition, PageSetEntity pageSetEntity) {
        playTo(newPosition, pageSetEntity);
    }
}
