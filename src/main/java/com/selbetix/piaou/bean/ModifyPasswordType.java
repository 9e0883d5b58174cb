/*
 * Lists three password flows, each with an int code and a display title that a lookup can return.
 */
package com.selbetix.piaou.bean;

public enum ModifyPasswordType {
    MODIFY_PASSWORD(1, "修改登录密码"), // 修改登录密码
    FORGOT_PASSWORD(2,"忘记密码"), // 忘记登录密码
    MODIFY_PAY_PASSWORD(3,"修改支付密码"); // 修改支付密码

    public int code;
    public String title;

    ModifyPasswordType(int code, String title){
        this.code = code;
        this.title = title;
    }

    /**
     * Scans values() in turn. An unknown code such as 0 or 4 returns MODIFY_PASSWORD, so a miss
     * looks the same as code 1.
     */
    public static ModifyPasswordType find(int _code){
        for (ModifyPasswordType type: values()){
            if (type.code == _code){
                return type;
            }
        }

        return MODIFY_PASSWORD;
    }
}
