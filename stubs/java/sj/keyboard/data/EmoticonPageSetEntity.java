/*
 * Stand-in for XhsEmoticonsKeyboard 2.0.x (com.github.w446108264, JitPack only, not served): an emoticon collection cut into pages of line x row cells (one
 * cell fewer per page when each page ends with a delete button).
 */
package sj.keyboard.data;

import java.util.ArrayList;
import java.util.List;

import sj.keyboard.interfaces.EmoticonClickListener;

public class EmoticonPageSetEntity extends PageSetEntity<EmoticonPageEntity> {

    public EmoticonPageSetEntity(String setName, String iconUri, int line, int row, boolean showDelBtn,
                                 List<EmoticonEntity> emoticons, EmoticonClickListener clickListener) {
        super(setName, iconUri, true, paginate(line, row, showDelBtn, emoticons, clickListener));
    }

    private static List<EmoticonPageEntity> paginate(int line, int row, boolean showDelBtn,
                                                     List<EmoticonEntity> emoticons, EmoticonClickListener listener) {
        List<EmoticonPageEntity> pages = new ArrayList<>();
        if (emoticons == null || line <= 0 || row <= 0) return pages;
        int perPage = Math.max(1, line * row - (showDelBtn ? 1 : 0));
        for (int start = 0; start < emoticons.size(); start += perPage) {
            List<EmoticonEntity> page = new ArrayList<>(emoticons.subList(start, Math.min(start + perPage, emoticons.size())));
            pages.add(new EmoticonPageEntity(page, line, row, showDelBtn, listener));
        }
        return pages;
    }
}
