/*
 * Stand-in for XhsEmoticonsKeyboard 2.0.x (com.github.w446108264, JitPack only, not served): the panel under the input bar that holds the function views
 * (emoticons, apps...) by key and shows at most one. While only the soft keyboard is up it stays
 * visible and empty, at the keyboard's height (updateHeight), so switching between keyboard and a
 * panel does not move the bar. OnFuncChangeListener hears which panel is shown;
 * OnFuncKeyBoardListeners hear the panel open (with its height) and close.
 */
package sj.keyboard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import sj.keyboard.utils.EmoticonsKeyboardUtils;

public class FuncLayout extends LinearLayout {
    public static final int DEF_KEY = Integer.MIN_VALUE;

    private final SparseArray<View> mFuncViewArrayMap = new SparseArray<>();
    private final List<OnFuncKeyBoardListener> mListenerList = new ArrayList<>();
    private OnFuncChangeListener onFuncChangeListener;
    private int mCurrentFuncKey = DEF_KEY;
    protected int mHeight;

    public FuncLayout(Context context) {
        this(context, null);
    }

    public FuncLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mHeight = EmoticonsKeyboardUtils.getDefKeyboardHeight(context);
    }

    public void addFuncView(int key, View view) {
        if (view == null || mFuncViewArrayMap.get(key) != null) return;
        mFuncViewArrayMap.put(key, view);
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        view.setVisibility(GONE);
    }

    public void hideAllFuncView() {
        for (int i = 0; i < mFuncViewArrayMap.size(); i++) {
            mFuncViewArrayMap.valueAt(i).setVisibility(GONE);
        }
        mCurrentFuncKey = DEF_KEY;
        setVisibility(false);
    }

    /**
     * Tapping the button of the panel already shown goes back to typing (soft keyboard up, panel
     * hidden); any other key closes the soft keyboard and shows that panel.
     */
    public void toggleFuncView(int key, boolean isSoftKeyboardPop, EditText editText) {
        if (mCurrentFuncKey == key && mFuncViewArrayMap.get(key) != null) {
            if (isSoftKeyboardPop) {
                EmoticonsKeyboardUtils.closeSoftKeyboard(editText);
            } else {
                EmoticonsKeyboardUtils.openSoftKeyboard(editText);
                mFuncViewArrayMap.get(key).setVisibility(GONE);
                mCurrentFuncKey = DEF_KEY;
                if (onFuncChangeListener != null) onFuncChangeListener.onFuncChange(DEF_KEY);
            }
            return;
        }
        if (isSoftKeyboardPop) {
            EmoticonsKeyboardUtils.closeSoftKeyboard(editText);
        }
        showFuncView(key);
    }

    public void showFuncView(int key) {
        View target = mFuncViewArrayMap.get(key);
        if (target == null) return;
        for (int i = 0; i < mFuncViewArrayMap.size(); i++) {
            View v = mFuncViewArrayMap.valueAt(i);
            v.setVisibility(v == target ? VISIBLE : GONE);
        }
        mCurrentFuncKey = key;
        setVisibility(true);
        if (onFuncChangeListener != null) onFuncChangeListener.onFuncChange(key);
    }

    public int getCurrentFuncKey() {
        return mCurrentFuncKey;
    }

    /** True when no panel is shown, i.e. at most the soft keyboard is up. */
    public boolean isOnlyShowSoftKeyboard() {
        return mCurrentFuncKey == DEF_KEY;
    }

    public void updateHeight(int height) {
        mHeight = height;
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null && params.height != height) {
            params.height = height;
            setLayoutParams(params);
        }
    }

    public void setVisibility(boolean visible) {
        if (visible) {
            setVisibility(VISIBLE);
            for (OnFuncKeyBoardListener l : new ArrayList<>(mListenerList)) l.OnFuncPop(mHeight);
        } else {
            setVisibility(GONE);
            for (OnFuncKeyBoardListener l : new ArrayList<>(mListenerList)) l.OnFuncClose();
        }
    }

    public void addOnKeyBoardListener(OnFuncKeyBoardListener l) {
        if (l != null && !mListenerList.contains(l)) mListenerList.add(l);
    }

    public void setOnFuncChangeListener(OnFuncChangeListener listener) {
        onFuncChangeListener = listener;
    }

    public interface OnFuncChangeListener {
        void onFuncChange(int key);
    }

    public interface OnFuncKeyBoardListener {
        void OnFuncPop(int height);

        void OnFuncClose();
    }
}
