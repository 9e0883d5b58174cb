package com.selbetix.piaou.ui.main.contract;

import com.selbetix.piaou.BaseContract;

/**
 * 启动页：启动统计和底部导航图标
 */
public interface WelcomeContract {

    interface View extends BaseContract.View {

    }

    interface Presenter extends BaseContract.Presenter {

        /**
         * 获取底部导航图标，存到 CommonPreferences 并下载到本地
         */
        void getBottomIcon();

        /**
         * app 启动统计
         */
        void bootAnalysis();
    }
}
