/*
 * Shows a list of strings in a popup whose width fits the widest string, and reports the chosen
 * string to a listener. The constructor measures the options, inflates a ListView from the given
 * layout and binds an OptionAdapter; updateData swaps in a new array and a new adapter. Each row's
 * own click handler dismisses the popup and finds the string in the outer options array by the
 * row's position tag. The adapter's array and the outer array therefore must stay the same one,
 * which the constructor and updateData both ensure.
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

public class EditTransOptionsListWindow extends PopupWindow {
    /**
     * Default text color; the four-argument constructor always overwrites it with its color
     * argument.
     */
    int textColor = 0xff666666;
    /**
     * Receives the selected string; null until setOnItemClickListener is called.
     */
    OnItemClickListener onItemClickListener;
    ListView listView;
    String[] options;
    OptionAdapter adapter;

    public EditTransOptionsListWindow(Context context, String[] options) {
        this(context, options, R.layout.view_options_list, 0xff666666);
    }

    public EditTransOptionsListWindow(Context context, String[] options, int layout, int color) {
        // The width comes from a static method because no instance exists yet while the super
        // constructor's arguments are evaluated; the height wraps the list.
        super(computeMaxStringWidth(context, options), ViewGroup.LayoutParams.WRAP_CONTENT);
        this.textColor = color;
        this.options = options;
        adapter = new OptionAdapter(this.options);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the layout's root must itself be a ListView or the cast
        // fails.
        listView = (ListView) inflater.inflate(layout, null);
        listView.setClickable(true);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onItemClickListener.onItemClick(EditTransOptionsListWindow.this.options[position]);
            }
        });

        setContentView(listView);

        setTouchable(true);
        setOutsideTouchable(true);
        // Fully transparent, so only the white rows are visible.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    /**
     * Installs a fresh adapter instead of notifying the old one; the popup width is not
     * recomputed, so it keeps the width measured for the first options.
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
     * Takes the widest string as measured by a default TextPaint, truncated to int, then adds 200
     * when the density is exactly 3 and 170 otherwise; a widest width of 42.7 gives 42, then 242
     * or 212.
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
     * Builds a window with the default layout and color and drops it under v, shifted 50 px to the
     * right.
     */
    public static void show(View v, String[] options, OnItemClickListener itemClickListener) {
        EditTransOptionsListWindow window=new EditTransOptionsListWindow(v.getContext(), options);
        window.setOnItemClickListener(itemClickListener);
        window.showAsDropDown(v,50,0);
    }

    public interface OnItemClickListener {
        void onItemClick(String s);
    }

     /**
      * Inner, non-static class so rows can read textColor, call dismiss and reach the enclosing
      * window's listener.
      */
     class OptionAdapter extends BaseAdapter {
        String[] options = new String[]{};

        /**
         * A null array keeps the empty default, giving zero rows.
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
            // Builds a new TextView on every call; convertView is not reused.
            TextView textView = new TextView(parent.getContext());
            // The position tag lets the click handler map the tapped row back to its string.
            textView.setTag(position);
            textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            int space = (int) parent.getResources().getDimension(R.dimen.space_small);
            textView.setPadding(0, space, 0, space);
            textView.setGravity(Gravity.CENTER);
            // setTextSize(float) takes sp, so rows use 14sp text.
            textView.setTextSize(14);
            textView.setText(options[position]);
            textView.setTextColor(textColor);
            textView.setBackgroundColor(Color.WHITE);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses before reporting, so the popup is already closing when the
                    // listener runs.
                    dismiss();
                    if (onItemClickListener != null) onItemClickListener.onItemClick(EditTransOptionsListWindow.this.options[(int) v.getTag()]);
                }
            });
            return textView;
        }
    }
}
