/*
 * Shows a string in a grid with one cell per character. setEventTitle splits the title into
 * single-character strings, stores them in the inner adapter and refreshes the grid. Each cell is
 * a recycled item view whose text is set to its character.
 */
package com.selbetix.piaou.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.selbetix.piaou.R;

public class EventTopicView extends GridView {

    /**
     * Field initializers run after the superclass constructor returns, so getContext is already
     * valid here. The adapter exists before the constructor body calls setAdapter.
     */
    EventTopicAdapter eventTopicAdapter = new EventTopicAdapter(getContext());

    public EventTopicView(Context context) {
        this(context, null);
    }

    public EventTopicView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EventTopicView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setAdapter(eventTopicAdapter);
    }

    /**
     * Splits by char: a five-character title gives five cells in order. The adapter is reused and
     * only its array is replaced.
     */
    public void setEventTitle(String title) {
        if (eventTopicAdapter != null) {
            eventTopicAdapter.words = new String[title.length()];
            for (int i = 0; i < title.length(); i++) {
                eventTopicAdapter.words[i] = String.valueOf(title.charAt(i));
            }
            eventTopicAdapter.notifyDataSetChanged();
        }
    }

    public class EventTopicAdapter extends BaseAdapter {
        private Context context;
        private String[] words = new String[0];


        public EventTopicAdapter(Context context) {
            super();
            this.context = context;
        }

        @Override
        public int getCount() {
            return words.length;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Returns the position itself rather than the word; getItemId does the same.
         */
        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A recycled cell is reused as is and only its text is replaced.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.listitem_topic_name, null);
            }

            if (words != null) {
                TextView view = (TextView) convertView.findViewById(R.id.view);
                view.setText(words[position]);
            }

            return convertView;
        }

    }
}
