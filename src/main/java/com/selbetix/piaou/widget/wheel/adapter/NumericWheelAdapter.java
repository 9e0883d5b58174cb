package com.selbetix.piaou.widget.wheel.adapter;

import android.content.Context;

/**
 * Wheel items for the whole numbers minValue .. maxValue, each shown through a String.format
 * pattern, e.g. "%02d时" shows 7 as "07时". A null format shows the plain number.
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {
    private final int minValue;
    private final int maxValue;
    private final String format;

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        super(context);
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    @Override
    protected CharSequence getItemText(int index) {
        int value = minValue + index;
        return format != null ? String.format(format, value) : Integer.toString(value);
    }

    @Override
    public int getItemsCount() {
        return maxValue - minValue + 1;
    }
}
