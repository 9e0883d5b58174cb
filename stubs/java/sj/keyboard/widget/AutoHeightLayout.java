/*
 * Stand-in for XhsEmoticonsKeyboard 2.0.x (com.github.w446108264, JitPack only, not served): a keyboard layout that follows the soft keyboard's height: it
 * listens to its own OnSoftPop/OnSoftClose, remembers the last height (EmoticonsKeyboardUtils) and
 * calls onSoftKeyboardHeightChanged when it changes, so panels can take the keyboard's place.
 */
package sj.keyboard.widget;

import android.content.Context;
import android.util.AttributeSet;

import sj.keyboard.utils.EmoticonsKeyboardUtils;

public abstract class AutoHeightLayout extends SoftKeyboardSizeWatchLayout implements SoftKeyboardSizeWatchLayout.OnResizeListener {
    protected Context mContext;
    protected int mSoftKeyboardHeight;

    public AutoHeightLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mSoftKeyboardHeight = EmoticonsKeyboardUtils.getDefKeyboardHeight(context);
        addOnResizeListener(this);
    }

    @Override
    public void OnSoftPop(int height) {
        if (height > 0 && height != mSoftKeyboardHeight) {
            mSoftKeyboardHeight = height;
            EmoticonsKeyboardUtils.setDefKeyboardHeight(mContext, height);
            onSoftKeyboardHeightChanged(height);
        }
    }

    @Override
    public void OnSoftClose() {
    }

    public abstract void onSoftKeyboardHeightChanged(int height);
}
