/*
 * Kinds of wallet record, each with an int code and a label. Lookup is by label only.
 */
package com.selbetix.piaou.bean;

/**
 * 功能描述: 交易纪录类型
 */
public enum PurseRecordType {
    ALL(0,"全部记录"),
    INCOME(3,"甩单收入"), //收入
    FROZEN(1,"接单支出"), //冻结
    REFUND(2,"退款");   //退款

    public int code;
    public String text;

    PurseRecordType(int code, String text){
        this.code = code;
        this.text = text;
    }

    /**
     * 通过文字描述查找对应的类型
     */
    public static PurseRecordType find(String _text){
        // Compares labels with equals. Unknown or null text returns ALL, the same as a real ALL
        // match.
        for (PurseRecordType type: PurseRecordType.values()){
            if (type.text.equals(_text)){
                return type;
            }
        }
        return ALL;
    }

    /**
     * 返回文字列表
     */
    public static String[] texts(){
        // Builds labels in declaration order, which is not code order. Index 1 is INCOME, whose
        // code is 3. To map a picked index back, use values()[i] or find on the label, never the
        // index as a code.
        String[] texts = new String[values().length];
        for (int i = 0; i < values().length; i++){
            texts[i] = values()[i].text;
        }

        return texts;
    }
}
