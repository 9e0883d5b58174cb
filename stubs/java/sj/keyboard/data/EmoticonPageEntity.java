/*
 * Stand-in for XhsEmoticonsKeyboard 2.0.x (com.github.w446108264, JitPack only, not served): a page of emoticons laid out line x row, with a delete button in
 * the last cell when asked for; taps go to the EmoticonClickListener.
 */
package sj.keyboard.data;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

import sj.keyboard.adpater.EmoticonsAdapter;
import sj.keyboard.interfaces.EmoticonClickListener;

public class EmoticonPageEntity extends PageEntity {
    private final List<EmoticonEntity> emoticonList;
    private final int line;
    private final int row;
    private final boolean showDelBtn;
    private final EmoticonClickListener clickListener;

    public EmoticonPageEntity(List<EmoticonEntity> emoticonList, int line, int row, boolean showDelBtn,
                              EmoticonClickListener clickListener) {
        this.emoticonList = emoticonList == null ? new ArrayList<EmoticonEntity>() : emoticonList;
        this.line = line;
        this.row = row;
        this.showDelBtn = showDelBtn;
        this.clickListener = clickListener;
    }

    public List<EmoticonEntity> getEmoticonList() {
        return emoticonList;
    }

    public int getLine() {
        return line;
    }

    public int getRow() {
        return row;
    }

    public boolean isShowDelBtn() {
        return showDelBtn;
    }

    @Override
    public View instantiateItem(ViewGroup container, int position, PageSetEntity pageSetEntity) {
        if (mRootView == null) {
            GridView grid = new GridView(container.getContext());
            grid.setNumColumns(row);
            grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            grid.setAdapter(new EmoticonsAdapter(container.getContext(), this, clickListener));
            mRootView = grid;
        }
        return mRootView;
    }
}
