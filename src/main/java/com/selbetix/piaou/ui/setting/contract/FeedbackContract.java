/*
 * Pairs a presenter that submits feedback text with a view that is told of success or given an
 * error message.
 */
package com.selbetix.piaou.ui.setting.contract;

import com.selbetix.piaou.BaseContract;

public interface FeedbackContract {

    interface View extends BaseContract.View {
        void showFeedbackSuccess();

        void getFeedbackFail(String e);
    }

    interface Presenter extends BaseContract.Presenter {
        void feedback(String content);
    }

}
