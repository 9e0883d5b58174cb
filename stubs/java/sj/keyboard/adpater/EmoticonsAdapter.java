/*
 * Stand-in for XhsEmoticonsKeyboard 2.0.x (com.github.w446108264, JitPack only, not served): the cells of one emoticon page: the page's emoticons, blank cells,
 * and the delete button in the last cell when the page has one.
 */
package sj.keyboard.adpater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.IOException;

import sj.keyboard.data.EmoticonEntity;
import sj.keyboard.data.EmoticonPageEntity;
import sj.keyboard.interfaces.EmoticonClickListener;
import sj.keyboard.utils.EmoticonsKeyboardUtils;
import sj.keyboard.utils.imageloader.ImageLoader;

public class EmoticonsAdapter extends BaseAdapter {
    private final Context context;
    private final EmoticonPageEntity page;
    private final EmoticonClickListener listener;
    private final int cellHeight;

    public EmoticonsAdapter(Context context, EmoticonPageEntity page, EmoticonClickListener listener) {
        this.context = context;
        this.page = page;
        this.listener = listener;
        // Cells are a fixed 48 dp high in this stub, unlike the library's adapter, which takes its
        // cell height from a dimension resource and can stretch it to fill the page.
        this.cellHeight = EmoticonsKeyboardUtils.dip2px(context, 48);
    }

    @Override
    public int getCount() {
        return page.isShowDelBtn() ? page.getLine() * page.getRow() : page.getEmoticonList().size();
    }

    @Override
    public Object getItem(int position) {
        return position < page.getEmoticonList().size() ? page.getEmoticonList().get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    boolean isDelBtn(int position) {
        return page.isShowDelBtn() && position == getCount() - 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ImageView cell = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellHeight));
        int pad = cellHeight / 6;
        cell.setPadding(pad, pad, pad, pad);
        cell.setScaleType(ImageView.ScaleType.FIT_CENTER);
        cell.setImageDrawable(null);
        cell.setOnClickListener(null);
        final EmoticonEntity emoticon = (EmoticonEntity) getItem(position);
        final boolean del = isDelBtn(position);
        if (del) {
            cell.setImageResource(android.R.drawable.ic_input_delete);
            cell.setContentDescription("删除");
        } else if (emoticon != null) {
            cell.setContentDescription(emoticon.getContent());
            try {
                ImageLoader.getInstance(context).displayImage(emoticon.getIconUri(), cell);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            return cell;
        }
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onEmoticonClick(del ? null : emoticon, 0, del);
            }
        });
        return cell;
    }
}
