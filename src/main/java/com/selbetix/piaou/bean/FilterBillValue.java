/*
 * Lists the bill amount ranges offered as a filter, each with a numeric code, a display label and
 * a parameter string. It maps a code or a label back to a range and falls back to ALL when nothing
 * matches.
 */
package com.selbetix.piaou.bean;

import com.selbetix.piaou.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public enum FilterBillValue {
    ALL(-1, "不限", "-1"),
    /**
     * paramName joins the two ends of the label's range with '|', for example LEVEL2 "100|300" for
     * 100-299万; LEVEL5 puts -1 where its label has no upper end.
     */
    LEVEL1(1, "0-99万", "0|100"),
    LEVEL2(2, "100-299万", "100|300"),
    LEVEL3(3, "300-499万", "300|500"),
    LEVEL4(4, "500-999万", "500|1000"),
    LEVEL5(5, "1000万以上", "1000|-1");

    public int code;
    public String text;
    public String paramName;

    FilterBillValue(int code, String text, String paramName) {
        this.code = code;
        this.text = text;
        this.paramName = paramName;
    }

    public static FilterBillValue find(int text) {
        for (FilterBillValue category : values()) {
            if (category.code == text) {
                return category;
            }
        }
        return ALL;
    }

    /**
     * Matches the label exactly; a null or unknown label returns ALL.
     */
    public static FilterBillValue find(String text) {
        for (FilterBillValue category : values()) {
            if (category.text.equals(text)) {
                return category;
            }
        }
        return ALL;
    }

    /**
     * Returns the labels in declaration order, skipping any that Utils.isEmpty reports as empty,
     * so the six current labels all come back.
     */
    public static List<String> texts() {
        int length = FilterBillValue.values().length;
        List<String> strings = new ArrayList<>(length);
        for (int i = 0; i < length; i++) {
            if (!Utils.isEmpty(FilterBillValue.values()[i].text)) {
                strings.add(FilterBillValue.values()[i].text);
            }
        }
        return strings;
    }
}
