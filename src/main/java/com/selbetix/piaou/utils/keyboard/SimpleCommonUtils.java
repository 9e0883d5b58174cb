package com.selbetix.piaou.utils.keyboard;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.style.ImageSpan;

import com.selbetix.piaou.utils.keyboard.filter.EmojiFilter;

import java.util.ArrayList;

import sj.keyboard.adpater.PageSetAdapter;
import sj.keyboard.data.EmoticonEntity;
import sj.keyboard.data.EmoticonPageSetEntity;
import sj.keyboard.interfaces.EmoticonClickListener;
import sj.keyboard.utils.EmoticonsKeyboardUtils;
import sj.keyboard.widget.EmoticonsEditText;

/**
 * Wires the app's emoticons (PuEmoticons) into the emoticon keyboards.
 */
public class SimpleCommonUtils {

    /**
     * Each page shows 3 lines of 7 cells, the last one the delete key.
     */
    private static final int PAGE_LINES = 3;
    private static final int PAGE_ROWS = 7;

    private SimpleCommonUtils() {
    }

    /**
     * Makes the field show emoticon tokens as pictures.
     */
    public static void initEmoticonsEditText(EmoticonsEditText editText) {
        if (editText != null) {
            editText.addEmoticonFilter(new EmojiFilter());
        }
    }

    /**
     * The emoticon panel's pages. Tapping an emoticon types its token at the cursor (replacing
     * a selection); the delete key removes the token or character before the cursor.
     */
    public static PageSetAdapter getCommonAdapter(Context context, final EmoticonsEditText editText) {
        ArrayList<EmoticonEntity> emoticons = new ArrayList<>();
        for (EmojiBean bean : PuEmoticons.sEmojiArray) {
            emoticons.add(new EmoticonEntity(String.valueOf(bean.icon), bean.emoji));
        }
        EmoticonClickListener listener = new EmoticonClickListener() {
            @Override
            public void onEmoticonClick(Object o, int actionType, boolean isDelBtn) {
                if (editText == null) {
                    return;
                }
                if (isDelBtn) {
                    delete(editText);
                } else if (o instanceof EmoticonEntity) {
                    String content = ((EmoticonEntity) o).getContent();
                    Editable text = editText.getText();
                    int start = Math.max(0, Math.min(editText.getSelectionStart(), editText.getSelectionEnd()));
                    int end = Math.max(0, Math.max(editText.getSelectionStart(), editText.getSelectionEnd()));
                    text.replace(start, end, content);
                }
            }
        };
        String setIcon = PuEmoticons.sEmojiArray.length > 0 ? String.valueOf(PuEmoticons.sEmojiArray[0].icon) : null;
        EmoticonPageSetEntity pageSet = new EmoticonPageSetEntity("emoji", setIcon, PAGE_LINES, PAGE_ROWS, true,
                emoticons, listener);
        PageSetAdapter adapter = new PageSetAdapter();
        adapter.add(pageSet);
        return adapter;
    }

    /**
     * An emoticon shown as a picture is deleted whole; anything else goes through the normal
     * delete key.
     */
    private static void delete(EmoticonsEditText editText) {
        Editable text = editText.getText();
        int cursor = editText.getSelectionStart();
        if (text != null && cursor > 0 && cursor == editText.getSelectionEnd()) {
            for (ImageSpan span : text.getSpans(cursor - 1, cursor, ImageSpan.class)) {
                if (text.getSpanEnd(span) == cursor) {
                    int start = text.getSpanStart(span);
                    text.delete(start, cursor);
                    Selection.setSelection(text, start);
                    return;
                }
            }
        }
        EmoticonsKeyboardUtils.delClick(editText);
    }
}
