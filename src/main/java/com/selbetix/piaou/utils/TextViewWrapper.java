package com.selbetix.piaou.utils;

import android.widget.TextView;

public class TextViewWrapper {

    private TextViewWrapper() {
    }

    /**
     * Empty text (null, blank or the literal "null", per Utils.isEmpty) shows as "".
     */
    public static void setText(TextView textView, String text) {
        setText(textView, text, "");
    }

    /**
     * Shows text, or emptyText when text is empty per Utils.isEmpty, e.g. "-" for a missing
     * date. A null view is ignored.
     */
    public static void setText(TextView textView, String text, String emptyText) {
        if (textView == null) {
            return;
        }
        textView.setText(Utils.isEmpty(text) ? emptyText : text);
    }

    /**
     * A number without trailing zeros (3.50 shows "3.5"), or emptyText when it is 0, i.e. not
     * given.
     */
    public static void setText(TextView textView, double value, String emptyText) {
        setText(textView, value == 0 ? null : new java.math.BigDecimal(Double.toString(value)).stripTrailingZeros().toPlainString(), emptyText);
    }

    public static void setText(TextView textView, int value, String emptyText) {
        setText(textView, value == 0 ? null : String.valueOf(value), emptyText);
    }
}
