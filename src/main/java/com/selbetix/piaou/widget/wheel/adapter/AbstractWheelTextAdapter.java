package com.selbetix.piaou.widget.wheel.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selbetix.piaou.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel adapter whose items are single lines of text. Subclasses give the count and the text of
 * each item; this class builds the centred TextView rows and tells the wheel about data changes.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {
    private static final int TEXT_COLOR = 0xff333333;
    private static final int TEXT_SIZE_SP = 16;

    protected Context context;
    private List<DataSetObserver> observers;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    /**
     * Text of the item at index, which is within 0 .. getItemsCount() - 1.
     */
    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        TextView textView = convertView instanceof TextView ? (TextView) convertView : createTextView();
        CharSequence text = getItemText(index);
        textView.setText(text == null ? "" : text);
        return textView;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        TextView textView = convertView instanceof TextView ? (TextView) convertView : createTextView();
        textView.setText("");
        return textView;
    }

    private TextView createTextView() {
        TextView textView = new TextView(context);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP);
        textView.setTextColor(TEXT_COLOR);
        // one line without horizontal scrolling: the wheel draws its rows unattached, where a single-line view would not scroll its text into view
        textView.setMaxLines(1);
        int padding = DisplayUtils.$dp2px(10);
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        if (observers == null) {
            observers = new ArrayList<DataSetObserver>();
        }
        observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (observers != null) {
            observers.remove(observer);
        }
    }

    /**
     * The items changed in place (same positions stay valid).
     */
    protected void notifyDataChangedEvent() {
        if (observers != null) {
            for (DataSetObserver observer : new ArrayList<DataSetObserver>(observers)) {
                observer.onChanged();
            }
        }
    }

    /**
     * The item set was replaced; the wheel rebuilds its rows and keeps its selection in range.
     */
    protected void notifyDataInvalidatedEvent() {
        if (observers != null) {
            for (DataSetObserver observer : new ArrayList<DataSetObserver>(observers)) {
                observer.onInvalidated();
            }
        }
    }
}
