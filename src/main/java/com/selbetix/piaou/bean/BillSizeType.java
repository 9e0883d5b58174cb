/*
 * Maps each combination of bill size and medium to an integer code and display text.
 */
package com.selbetix.piaou.bean;

public enum BillSizeType {
    ALL(-1, "不限"),
    BIG_ELECTRIC(0, "大电"),
    SMALL_ELECTRIC(1, "小电"),
    BIG_PAPER(2, "大纸"),
    SMALL_PAPER(3, "小纸");

    public int code;
    public String text;

    BillSizeType(int code, String text) {
        this.code = code;
        this.text = text;
    }

    /**
     * An unknown code such as 7 falls back to BIG_ELECTRIC, while -1 still matches ALL.
     */
    public static BillSizeType find(int code) {
        for (BillSizeType billSizeType : BillSizeType.values()) {
            if (billSizeType.code == code) {
                return billSizeType;
            }
        }

        return BIG_ELECTRIC;
    }

    /**
     * A null or unmatched text also returns BIG_ELECTRIC.
     */
    public static BillSizeType find(String text) {
        for (BillSizeType billSizeType : BillSizeType.values()) {
            if (billSizeType.text.equals(text)) {
                return billSizeType;
            }
        }

        return BIG_ELECTRIC;
    }

    /**
     * Fixed array without the ALL text; each index equals the code of the matching constant, from
     * 0 to 3.
     */
    public static String[] texts() {
        return new String[]{ "大电", "小电", "大纸", "小纸"};
    }
}
