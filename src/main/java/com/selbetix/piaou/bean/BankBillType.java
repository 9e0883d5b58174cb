/*
 * Maps bill kinds to integer codes and display texts, with lookup by either one and a list of
 * texts for pickers.
 */
package com.selbetix.piaou.bean;

import com.selbetix.piaou.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public enum BankBillType {
    ALL(-1, "不限"),
    BANK(1, "银行汇票"),
    BUSINESS(0, "商业汇票");

    public int code;
    public String text;

    BankBillType(int code, String text) {
        this.code = code;
        this.text = text;
    }

    /**
     * Linear search by code; an unknown code such as 5 falls back to ALL, never null.
     */
    public static BankBillType find(int code) {
        for (BankBillType bankBillType : BankBillType.values()) {
            if (bankBillType.code == code) {
                return bankBillType;
            }
        }

        return ALL;
    }

    /**
     * Text must match exactly through equals; a null or unmatched text also returns ALL.
     */
    public static BankBillType find(String text) {
        for (BankBillType bankBillType : BankBillType.values()) {
            if (bankBillType.text.equals(text)) {
                return bankBillType;
            }
        }

        return ALL;
    }

    /**
     * Collects texts in declaration order, leaving out any that Utils.isEmpty flags; unlike the
     * fixed arrays of the other bill enums, the ALL text is included.
     */
    public static List<String> texts() {
        int size = BankBillType.values().length;
        List<String> texts = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            if (!Utils.isEmpty(BankBillType.values()[i].text)) {
                texts.add(BankBillType.values()[i].text);
            }
        }
        return texts;
    }
}
