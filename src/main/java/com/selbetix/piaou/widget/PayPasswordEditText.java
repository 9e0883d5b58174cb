/*
 * Holds up to six password characters and draws one grid cell per slot, marking the filled ones.
 * Characters come in through the adapter's put and back, reached via getPasswordAdapter. nextIndex
 * tracks how many slots are filled, and each change calls notifyDataSetChanged so the grid
 * redraws. The outer view's listener is told the current password after each put.
 */
package com.selbetix.piaou.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.selbetix.piaou.R;
import com.selbetix.piaou.utils.Utils;

@Deprecated
public class PayPasswordEditText extends GridView {
    PasswordAdapter passwordAdapter;
    OnInputListener onInputListener;


    public PayPasswordEditText(Context context) {
        this(context, null);
    }

    public PayPasswordEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PayPasswordEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        passwordAdapter = new PasswordAdapter(context);
        setAdapter(passwordAdapter);
    }

    public PasswordAdapter getPasswordAdapter() {
        return passwordAdapter;
    }

    public void setOnInputListener(OnInputListener onInputListener) {
        this.onInputListener = onInputListener;
    }

    public void clear() {
        if (passwordAdapter != null) {
            passwordAdapter.clear();
        }
    }

    /**
     * Returns "" only when no adapter exists; otherwise the adapter builds the string.
     */
    public String getPassword() {
        if (Utils.isNull(passwordAdapter)) {
            return "";
        } else {
            return passwordAdapter.getPassword();
        }
    }


    public class PasswordAdapter extends BaseAdapter {
        /**
         * Fixed at six slots. getCount returns this length, so the grid always shows six cells
         * whether or not they are filled.
         */
        String[] words = new String[6];
        private Context context;
        /**
         * Count of filled slots, which is also the index of the next slot to fill; it ranges from
         * 0 to 6.
         */
        private int nextIndex = 0;

        public PasswordAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return words.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.listitem_pay_password, null);
            }
            // Cells before nextIndex show the inner mark view. With nextIndex 2, cells 0 and 1
            // show it and cells 2 to 5 hide it.
            if (position < nextIndex) {
                convertView.findViewById(R.id.view).setVisibility(View.VISIBLE);
            } else {
                convertView.findViewById(R.id.view).setVisibility(View.GONE);
            }
            return convertView;
        }

        public void put(String word) {
            // Input past the sixth character is dropped, yet the listener below still runs with
            // the unchanged password.
            if (nextIndex < words.length) {
                words[nextIndex] = word;
                ++nextIndex;
                notifyDataSetChanged();
            }
            if (onInputListener != null) {
                onInputListener.input(getPassword());
            }
        }

        public void back() {
            if (nextIndex > 0) {
                --nextIndex;
                // Blanks the removed slot so getPassword stops there. At zero filled slots nothing
                // happens and no redraw is requested.
                words[nextIndex] = "";
                notifyDataSetChanged();
            }
        }

        public void clear() {
            for (int i = 0; i < words.length; ++i) {
                words[i] = "";
            }
            nextIndex = 0;
            notifyDataSetChanged();
        }

        public String getPassword() {
            StringBuilder sb = new StringBuilder();
            // Joins the slots in order until the first one Utils.isEmpty reports as empty, so
            // later slots are never read past a gap.
            for (String word : words) {
                if (Utils.isEmpty(word)) {
                    break;
                } else {
                    sb.append(word);
                }
            }
            return sb.toString();
        }
    }

    public interface OnInputListener {
        void input(String password);
    }
}
