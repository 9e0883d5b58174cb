/*
 * Declares the calls between an edit-moment screen and its presenter: the presenter sends a plain
 * or offer moment, and the view gets back either the new Feed or a failure message.
 */
package com.selbetix.piaou.ui.moment.contract;

import com.selbetix.piaou.BaseContract;
import com.selbetix.piaou.bean.Feed;

public interface EditMomentContract {

    interface Presenter extends BaseContract.Presenter {

        int FIRST_PAGE = 1;

        void sendMoment(String type, String text, String imagesStr);

        void sendOfferMoment(String type, String text, String imagesStr);

    }

    interface View extends BaseContract.View {

        void sendMomentSuccess(Feed feed);

        void sendMomentFail(String msg);

    }

}
