/*
 * Maps the bill medium (paper, electronic, or no limit) to integer codes and display texts.
 */
package com.selbetix.piaou.bean;

public enum BillMaterialType {
    ALL(-1, "不限"),
    PAPER(0, "纸票"),
    ELECTRIC(1, "电票");

    public int code;
    public String text;

    BillMaterialType(int code, String text) {
        this.code = code;
        this.text = text;
    }

    /**
     * An unknown code falls back to PAPER, not ALL.
     */
    public static BillMaterialType find(int code) {
        for (BillMaterialType billMaterialType : BillMaterialType.values()) {
             if (billMaterialType.code == code) {
                return billMaterialType;
            }
        }

        // 返回纸票
        return PAPER;
    }

    /**
     * A null or unmatched text also returns PAPER.
     */
    public static BillMaterialType find(String text) {
        for (BillMaterialType billMaterialType : BillMaterialType.values()) {
            if (billMaterialType.text.equals(text)) {
                return billMaterialType;
            }
        }

        // 返回纸票
        return PAPER;
    }

    /**
     * Fixed two-item array without the ALL text, so index 0 is paper and index 1 is electronic; it
     * is not built from the constants.
     */
    public static String[] texts() {
        return new String[]{ "纸票", "电票"};
    }
}
