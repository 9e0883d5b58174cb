/*
 * Stand-in for XhsEmoticonsKeyboard 2.0.x (com.github.w446108264, JitPack only, not served): a filter an EmoticonsEditText runs on every text change, e.g. to
 * draw emoticon tokens as images (add it with EmoticonsEditText.addEmoticonFilter).
 */
package sj.keyboard.interfaces;

import android.widget.EditText;

public abstract class EmoticonFilter {
    public abstract void filter(EditText editText, CharSequence text, int start, int lengthBefore, int lengthAfter);
}
