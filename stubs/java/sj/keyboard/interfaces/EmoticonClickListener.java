/*
 * Stand-in for XhsEmoticonsKeyboard 2.0.x (com.github.w446108264, JitPack only, not served): told when an emoticon on a page is tapped. o is the
 * EmoticonEntity (null for the delete button), actionType is 0, isDelBtn marks the delete button.
 */
package sj.keyboard.interfaces;

public interface EmoticonClickListener {
    void onEmoticonClick(Object o, int actionType, boolean isDelBtn);
}
