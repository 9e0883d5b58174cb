/*
 * Stand-in for XhsEmoticonsKeyboard 2.0.x (com.github.w446108264, JitPack only, not served): a RelativeLayout that watches the soft keyboard. After each layout
 * pass it compares the window's visible frame with the root view: when more than a quarter of the
 * height is covered, the keyboard is up with that height (OnSoftPop), otherwise it is down
 * (OnSoftClose). Listeners hear only changes.
 */
package sj.keyboard.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class SoftKeyboardSizeWatchLayout extends RelativeLayout {
    private final List<OnResizeListener> mListenerList = new ArrayList<>();
    private int mKeyboardHeight;
    protected boolean mIsSoftPop;

    private final ViewTreeObserver.OnGlobalLayoutListener mLayoutWatcher = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            View root = getRootView();
            int rootHeight = root.getHeight();
            if (rootHeight <= 0) return;
            Rect visible = new Rect();
            getWindowVisibleDisplayFrame(visible);
            int covered = rootHeight - visible.bottom;
            int keyboard = covered > rootHeight / 4 ? covered : 0;
            if (keyboard == mKeyboardHeight) return;
            mKeyboardHeight = keyboard;
            mIsSoftPop = keyboard > 0;
            for (OnResizeListener l : new ArrayList<>(mListenerList)) {
                if (mIsSoftPop) {
                    l.OnSoftPop(keyboard);
                } else {
                    l.OnSoftClose();
                }
            }
        }
    };

    public SoftKeyboardSizeWatchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(mLayoutWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutWatcher);
        super.onDetachedFromWindow();
    }

    public boolean isSoftKeyboardPop() {
        return mIsSoftPop;
    }

    public void addOnResizeListener(OnResizeListener l) {
        if (l != null && !mListenerList.contains(l)) mListenerList.add(l);
    }

    public interface OnResizeListener {
        void OnSoftPop(int height);

        void OnSoftClose();
    }
}
