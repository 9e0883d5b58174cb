/*
 * Four payment purposes keyed by int code. find returns COMMISSION for any unknown code, such as 0
 * or 5.
 */
package com.selbetix.piaou.bean;

public enum PayOptionType {
    COMMISSION(1),
    REWARD(2),
    EVENT_APPLY(3),
    COURSE_PAY(4);

    public int code;

    PayOptionType(int _code){
        this.code = _code;
    }

    public static PayOptionType find(int _code){
        for (PayOptionType o: PayOptionType.values()){
            if (o.code == _code){
                return o;
            }
        }
        return COMMISSION;
    }
}
