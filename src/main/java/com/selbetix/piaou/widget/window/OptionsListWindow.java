/*
 * Drop-down popup that lists strings in a ListView, sizes its width to the widest string and
 * passes the tapped string to a listener. The constructor measures the options, inflates the list
 * from a layout and attaches an OptionAdapter; updateData replaces both the array and the adapter.
 * Each row handles its own click: it dismisses the popup, then reads the outer options array at
 * the row's tagged position, so that array and the adapter's must be the same one, as both the
 * constructor and updateData keep them. The two static show methods build, wire and anchor a
 * window in one call.
 */
package com.selbetix.piaou.widget.window;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selbetix.piaou.R;
import com.selbetix.piaou.utils.DisplayUtils;

public class OptionsListWindow extends PopupWindow {
    /**
     * Default row color, replaced by the color argument of the four-argument constructor.
     */
    int textColor = 0xffea2826;
    OnItemClickListener onItemClickListener;
    ListView listView;
    String[] options;
    OptionAdapter adapter;

    public OptionsListWindow(Context context, String[] options) {
        this(context, options, R.layout.view_options_list_feed, 0xffea2826);
    }

    public OptionsListWindow(Context context, String[] options, int layout, int color) {
        // Width is computed statically because the instance does not exist until the super
        // constructor returns; height wraps the list.
        super(computeMaxStringWidth(context, options), ViewGroup.LayoutParams.WRAP_CONTENT);
        this.textColor = color;
        this.options = options;
        adapter = new OptionAdapter(this.options);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // No parent is given, so the inflated layout's root has to be a ListView for the cast to
        // succeed.
        listView = (ListView) inflater.inflate(layout, null);
        listView.setClickable(true);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onItemClickListener.onItemClick(OptionsListWindow.this.options[position]);
            }
        });

        setContentView(listView);

        setTouchable(true);
        setOutsideTouchable(true);
        // Transparent background so only the white rows show.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    /**
     * Creates a new adapter for the new array; the window width stays as measured at construction.
     */
    public void updateData(String[] options) {
        this.options = options;
        adapter = new OptionAdapter(this.options);
        listView.setAdapter(adapter);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Widest string width from a default TextPaint, truncated to int, plus 200 if density is
     * exactly 3, else plus 170; for widths 30.2 and 55.9 the result is 255 or 225.
     */
    private static int computeMaxStringWidth(Context context, String... strings) {
        int width = 0;
        TextPaint textPaint = new TextPaint();
        for (String str : strings) {
            if (width < textPaint.measureText(str)) {
                width = (int) textPaint.measureText(str);
            }
        }
        return DisplayUtils.getDensity(context) == 3 ? width + 100 * 2 : width + 85 * 2;
    }
    /**
     * Default layout and color, shown under v with a fixed 50 px horizontal offset.
     */
    public static void show(View v, String[] options, OnItemClickListener itemClickListener) {
        OptionsListWindow window=new OptionsListWindow(v.getContext(), options);
        window.setOnItemClickListener(itemClickListener);
        window.showAsDropDown(v,50,0);
    }

    /**
     * Same as the other show, but the caller chooses both offsets.
     */
    public static void show(View v, int xoff, int yoff, String[] options, OnItemClickListener itemClickListener) {
        OptionsListWindow window = new OptionsListWindow(v.getContext(), options);
        window.setOnItemClickListener(itemClickListener);
        window.showAsDropDown(v, xoff, yoff);
    }

    public interface OnItemClickListener {
        void onItemClick(String s);
    }

    /**
     * Non-static so each row can use the window's textColor, dismiss and listener.
     */
    class OptionAdapter extends BaseAdapter {
        String[] options = new String[]{};

        /**
         * Null input leaves an empty array and zero rows.
         */
        public OptionAdapter(String... optionses) {
            if (optionses != null)
                options = optionses;
        }

        @Override
        public int getCount() {
            return options.length;
        }

        @Override
        public Object getItem(int position) {
            return options[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh TextView each time; convertView is ignored.
            TextView textView = new TextView(parent.getContext());
            // The row's position is stored as its tag for the click handler.
            textView.setTag(position);
            textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            int space = (int) parent.getResources().getDimension(R.dimen.space_small);
            textView.setPadding(0, space, 0, space);
            textView.setGravity(Gravity.CENTER);
            // The float overload of setTextSize is in sp.
            textView.setTextSize(14);
            textView.setText(options[position]);
            textView.setTextColor(textColor);
            textView.setBackgroundColor(Color.WHITE);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup is dismissed first, then the listener gets the string.
                    dismiss();
                    if (onItemClickListener != null)
                        onItemClickListener.onItemClick(OptionsListWindow.this.options[(int) v.getTag()]);
                }
            });
            return textView;
        }
    }
}
