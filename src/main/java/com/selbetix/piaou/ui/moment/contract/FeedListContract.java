package com.selbetix.piaou.ui.moment.contract;

import com.selbetix.piaou.BaseContract;
import com.selbetix.piaou.bean.Feed;

import java.util.List;

/**
 * Declares the calls between the moment list screen and its presenter: paged feed loading with
 * optional keywords, a first-post prompt, and sending that first post.
 */
public interface FeedListContract {

    interface Presenter extends BaseContract.Presenter {

        int FIRST_PAGE = 1;

        void getFeeds(boolean isLoadMore, String contentKeywords);

        void tryToShowFirstFeedDialog();

        void sendFirstFeed(String feedContent);

    }

    interface View extends BaseContract.View {

        void showFeedList(List<Feed> feedList, int currentPage);

        /**
         * FeedListPresenter passes the page after it has rolled back a failed load-more, so a
         * failed request for page 3 reports 2.
         */
        void getFeedListFail(String msg, int currentPage);

        void showFirstFeedDialog();

        void sendFirstFeedSuccess(Feed feed);

    }

}
