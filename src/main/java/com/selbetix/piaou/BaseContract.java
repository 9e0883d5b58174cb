package com.selbetix.piaou;

/**
 * 基础协议接口
 */
public interface BaseContract {

    /**
     * 定义基础View接口
     */
    interface View {

    }

    /**
     * 定义基础数据接口
     */
    interface Presenter {

        /**
         * Paging starts at 1, not 0.
         */
        int FIRST_PAGE = 1;//默认第一页开始

    }
}
