/*
 * Viewer-side live actions: check whether the live has ended, collect, report, share and add a
 * friend; the view is told when the live is over.
 */
package com.selbetix.piaou.ui.column.contract;

import com.selbetix.piaou.BaseContract;

public interface LivePullContract {

    interface Presenter extends BaseContract.Presenter {
        void checkLiveIsOver(String courseId);

        void addFriend();

        void columnCollect();

        void liveReport(String reason);

        void share();
    }

    interface View extends BaseContract.View {
        void liveIsOver();
    }
}
