package com.selbetix.piaou.bean;

/**
 * 甩单状态，code 是服务器的 status 值；按 code 的大小可以判断“达成合作及之后”的状态
 */
public enum TransactionState {
    NONE(-1),
    AUDITING(0),            // 审核中
    AUDIT_FAILURE(1),       // 审核未通过
    PICKING(2),             // 接单中
    TRANSACTION_WAITING(3), // 等待中（列表里不显示）
    TRANSACTING(4),         // 已达成合作
    SUCCESS(5),             // 交易成功
    FAILURE(6);             // 交易失败

    public int code;

    TransactionState(int code) {
        this.code = code;
    }

    /**
     * 未知的 code 返回 NONE
     */
    public static TransactionState find(int code) {
        for (TransactionState state : TransactionState.values()) {
            if (state.code == code) {
                return state;
            }
        }
        return NONE;
    }
}
