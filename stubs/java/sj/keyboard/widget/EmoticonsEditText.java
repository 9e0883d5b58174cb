/*
 * Stand-in for XhsEmoticonsKeyboard 2.0.x (com.github.w446108264, JitPack only, not served): the text field of the keyboard: an EditText that runs its
 * EmoticonFilters on every text change, reports the back key before the input method sees it
 * (OnBackKeyClickListener) and reports size changes (OnSizeChangedListener).
 */
package sj.keyboard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import sj.keyboard.interfaces.EmoticonFilter;

public class EmoticonsEditText extends EditText {
    private List<EmoticonFilter> mFilterList;
    private OnBackKeyClickListener onBackKeyClickListener;
    private OnSizeChangedListener onSizeChangedListener;

    public EmoticonsEditText(Context context) {
        super(context);
    }

    public EmoticonsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmoticonsEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addEmoticonFilter(EmoticonFilter filter) {
        if (mFilterList == null) mFilterList = new ArrayList<>();
        mFilterList.add(filter);
    }

    public void removedEmoticonFilter(EmoticonFilter filter) {
        if (mFilterList != null) mFilterList.remove(filter);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Called from the EditText constructor too, before the list exists.
        if (mFilterList == null) return;
        for (EmoticonFilter filter : mFilterList) {
            filter.filter(this, text, start, lengthBefore, lengthAfter);
        }
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        if (onBackKeyClickListener != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            onBackKeyClickListener.onBackKeyClick();
        }
        return super.dispatchKeyEventPreIme(event);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (onSizeChangedListener != null) onSizeChangedListener.onSizeChanged(w, h, oldw, oldh);
    }

    public void setOnBackKeyClickListener(OnBackKeyClickListener listener) {
        onBackKeyClickListener = listener;
    }

    public void setOnSizeChangedListener(OnSizeChangedListener listener) {
        onSizeChangedListener = listener;
    }

    public interface OnBackKeyClickListener {
        void onBackKeyClick();
    }

    public interface OnSizeChangedListener {
        void onSizeChanged(int w, int h, int oldw, int oldh);
    }
}
