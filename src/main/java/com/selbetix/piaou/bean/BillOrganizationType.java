/*
 * Maps the bill issuer kind (bank, company, or no limit) to integer codes and display texts.
 */
package com.selbetix.piaou.bean;

public enum BillOrganizationType {
    ALL(-1, "不限"),
    BANK(0, "银票"),
    COMPANY(1, "商票");

    public int code;
    public String text;

    BillOrganizationType(int code, String text) {
        this.code = code;
        this.text = text;
    }

    /**
     * An unknown code falls back to BANK rather than ALL.
     */
    public static BillOrganizationType find(int code) {
        for (BillOrganizationType billOrganizationType : BillOrganizationType.values()) {
            if (billOrganizationType.code == code) {
                return billOrganizationType;
            }
        }

        // 返回银票
        return BANK;
    }

    /**
     * A null or unmatched text also returns BANK.
     */
    public static BillOrganizationType find(String text) {
        for (BillOrganizationType billOrganizationType : BillOrganizationType.values()) {
            if (billOrganizationType.text.equals(text)) {
                return billOrganizationType;
            }
        }
        // 返回银票
        return BANK;
    }

    /**
     * Fixed array without the ALL text; index 0 matches BANK's code 0 and index 1 matches
     * COMPANY's code 1.
     */
    public static String[] texts() {
        return new String[]{ "银票", "商票"};
    }
}
