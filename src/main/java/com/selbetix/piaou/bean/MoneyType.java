/*
 * Two amount tiers, each with an int code and a label. Lookups by code or by label fall back to
 * LARGE.
 */
package com.selbetix.piaou.bean;

public enum  MoneyType {
    LARGE(0, "大额"),
    SMALL(1, "小额");

    public int code;
    public String text;
    MoneyType(int code, String text){
        this.code = code;
        this.text = text;
    }

    public static MoneyType find(int _code){
        for (MoneyType type: values()){
            if (type.code == _code){
                return type;
            }
        }

        return LARGE;
    }

    /**
     * Matches labels with equals. Unknown or null text gives LARGE, the same as a real LARGE
     * match.
     */
    public static MoneyType find(String _text){
        for (MoneyType type: values()){
            if (type.text.equals(_text)){
                return type;
            }
        }
        return LARGE;
    }

    /**
     * Builds labels in declaration order. Here the index equals the code (LARGE 0, SMALL 1), so a
     * picked index can go straight to find(int).
     */
    public static String[] texts(){
        String[] texts = new String[values().length];
        for (int i = 0; i < values().length; i++){
            texts[i] = values()[i].text;
        }
        return texts;
    }
}
