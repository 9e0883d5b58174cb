/*
 * Evaluation levels that pair a numeric code with a label and a color int. find scans the values
 * by code and returns ALL when none matches, so find(3) gives GOOD while find(0) gives ALL.
 */
package com.selbetix.piaou.bean;

public enum EvalType {
    ALL(-1, "全部", 0), BAD(1, "差评", 0xFFBBBBBB), NORMAL(2, "中评", 0xFF67BD64), GOOD(3, "好评", 0xFFFF8887);

    public int code;
    public String text;
    public int color;

    EvalType(int code, String text, int color) {
        this.code = code;
        this.text = text;
        this.color = color;
    }

    public static EvalType find(int code) {
        for (EvalType evalType : EvalType.values()) {
            if (evalType.code == code) {
                return evalType;
            }
        }
        return ALL;
    }
}
