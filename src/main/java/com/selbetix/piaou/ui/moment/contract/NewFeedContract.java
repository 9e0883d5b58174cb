/*
 * Declares the calls between the new-feed screen and its presenter: sending plain or offer
 * moments, and checking whether posting is currently forbidden, with a reset time.
 */
package com.selbetix.piaou.ui.moment.contract;

import com.selbetix.piaou.BaseContract;
import com.selbetix.piaou.bean.Feed;

public interface NewFeedContract {

    interface Presenter extends BaseContract.Presenter {

        void sendMoment(String type, String text, String imagesStr);

        void sendOfferMoment(String type, String text, String imagesStr);

        void checkForbidden();

    }

    interface View extends BaseContract.View {

        void sendMomentSuccess(Feed feed);

        void sendMomentFail(String msg);

        void showForbidden(String info,long resetTime);

    }

}
