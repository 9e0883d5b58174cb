/*
 * Shows a full-screen, dimmed popup with a right-aligned list of icon-and-text options under the
 * toolbar, and reports the text of the tapped option. The constructor builds the view tree in code
 * and gives the items to OptionAdapter, which keeps its own copy and builds one row per item. Each
 * row dismisses the window and then calls the listener set through setOnItemClickListener.
 * showAsDropDown disables its anchor while the window is open.
 */
package com.selbetix.piaou.widget.window;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selbetix.piaou.R;
import com.selbetix.piaou.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 标题栏右边更多按钮弹框
 */

public class ToolbarMoreWindow extends PopupWindow {
    private ListView listView;
    private OptionAdapter adapter;
    private List<Item> options;

    /**
     * The outer layout fills the popup. The list inside it has a fixed width and is pinned to the
     * right edge with a right margin and a top margin of one toolbar height, so it starts just
     * below a toolbar drawn at the window's top. A null options list gives an empty menu.
     */
    public ToolbarMoreWindow(Context context, List<Item> options) {
        this.options = options;
        adapter = new OptionAdapter(options);
        RelativeLayout layOut = new RelativeLayout(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layOut.setLayoutParams(params);
        listView = new ListView(context);
        params = new RelativeLayout.LayoutParams(
                (int) context.getResources().getDimension(R.dimen.more_window_width),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.rightMargin = (int) context.getResources().getDimension(R.dimen.more_window_margin_right);
        params.topMargin = (int) context.getResources().getDimension(R.dimen.toolbar_height);
        listView.setLayoutParams(params);
        listView.setBackgroundResource(R.drawable.bg_dialog);
        // Transparent cache and hint colours let the bg_dialog background show through while the
        // list scrolls, instead of a solid fill.
        listView.setDrawingCacheBackgroundColor(0x00000000);
        listView.setCacheColorHint(0x00000000);
        listView.setDividerHeight(-1);
        listView.setFastScrollEnabled(false);
        listView.setPadding(0, (int) context.getResources().getDimension(R.dimen.space_tiny), 0, 0);
        listView.setAdapter(adapter);
        // Taps on the backdrop around the list land here and close the window; row taps are
        // consumed by the rows.
        layOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        layOut.addView(listView);
        setContentView(layOut);
        setBackgroundDrawable(new ColorDrawable(0x33000000));
        setOutsideTouchable(true);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private OnItemClickListener onItemClickListener;

    /**
     * Returns the pixel width of the widest string, measured with a default TextPaint rather than
     * the rows' 16sp text, plus 200 at density 3 and 170 otherwise. For example, a widest string
     * measuring 120 gives 320 at density 3 and 290 elsewhere. An empty list gives just the added
     * amount.
     */
    private static int computeMaxStringWidth(Context context, List<String> list) {
        TextPaint paint = new TextPaint();
        int result = 0;
        for (String info : list) {
            if (result < paint.measureText(info)) {
                result = (int) paint.measureText(info);
            }
        }
        if (DisplayUtils.getDensity(context) == 3f) {
            result += 200;
        } else {
            result += 170;
        }
        return result;
    }

    @Override
    public void showAsDropDown(final View anchor) {
        if (anchor == null) {
            return;
        }
        // The negative y offset lifts the window so its top sits one toolbar height above the
        // anchor's bottom edge. For an anchor whose bottom lines up with the toolbar's, the window
        // top meets the toolbar top, and the list's top margin places the list right under the
        // toolbar.
        super.showAsDropDown(anchor, 0, -(int) anchor.getResources().getDimension(R.dimen.toolbar_height));
        // The anchor stays disabled while the window is open and for 300 ms after it closes, so
        // taps on it then cannot open a second window. This replaces any dismiss listener set
        // earlier.
        anchor.setEnabled(false);
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                anchor.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        anchor.setEnabled(true);
                    }
                }, 300);
            }
        });
    }

    /**
     * One menu entry: an icon resource id, where -1 means no icon, and the text that is both shown
     * and passed to the listener.
     */
    public static class Item {

        private String text;
        private int icon;

        public Item(int icon, String text) {
            this.text = text;
            this.icon = icon;
        }

        public String getText() {
            return text;
        }

        public int getIcon() {
            return icon;
        }

    }

    class OptionAdapter extends BaseAdapter {
        List<Item> options = new ArrayList<>();

        public OptionAdapter(List<Item> options) {
            if (options == null) {
                return;
            }
            this.options.addAll(options);
        }

        @Override
        public int getCount() {
            return options.size();
        }

        @Override
        public Object getItem(int position) {
            return options.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Item item = options.get(position);
            LinearLayout layout = new LinearLayout(parent.getContext());
            layout.setLayoutParams(new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) parent.getResources().getDimension(R.dimen.more_window_item_height)));
            layout.setGravity(Gravity.CENTER_VERTICAL);
            layout.setTag(position);
            layout.setOrientation(LinearLayout.HORIZONTAL);

            ImageView iv = new ImageView(parent.getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    (int) parent.getResources().getDimension(R.dimen.toolbar_more_icon),
                    (int) parent.getResources().getDimension(R.dimen.toolbar_more_icon));
            params.leftMargin = (int) parent.getResources().getDimension(R.dimen.space_normal);
            params.rightMargin = (int) parent.getResources().getDimension(R.dimen.space_normal);
            iv.setLayoutParams(params);
            if (item.getIcon() != -1) {
                iv.setImageResource(item.getIcon());
            }
            iv.setClickable(false);
            layout.addView(iv);

            TextView textView = new TextView(parent.getContext());
            textView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(16f);
            textView.setText(item.getText());
            textView.setTextColor(parent.getResources().getColor(R.color.color66));
            layout.addView(textView);

            // Without an icon the image leaves the layout and the label is centred across the row.
            if (item.getIcon() == -1) {
                iv.setVisibility(View.GONE);
                layout.setGravity(Gravity.CENTER);
            } else {
                iv.setVisibility(View.VISIBLE);
                layout.setGravity(Gravity.CENTER_VERTICAL);
            }
            // The window is dismissed before the listener runs, and the listener gets the item's
            // text, not its position, so items with equal text cannot be told apart.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToolbarMoreWindow.this.dismiss();
                    if (onItemClickListener != null) {
                        String tag = options.get((int) v.getTag()).getText();
                        onItemClickListener.onItemClick(tag);
                    }
                }
            });
            return layout;
        }

    }

    public interface OnItemClickListener {
        void onItemClick(String itemText);
    }

}
