/*
 * Defines the view and presenter roles for a screen that shows one intro item above a paged list
 * of past events.
 */
package com.selbetix.piaou.ui.news.contract;

import com.selbetix.piaou.BaseContract;
import com.selbetix.piaou.bean.News;

import java.util.List;

public interface WlxContract {
    interface View extends BaseContract.View {
        /**
         * news is null when the server returns an empty list.
         */
        void showActivityIntro(News news);
        void showActivityListResult(List<News> newsList, int page);
    }

    interface Presenter extends BaseContract.Presenter {
        void getActivityIntro();
        /**
         * ascending true asks for the next page, and false reloads from page 1.
         */
        void getActivityList(boolean ascending);
    }
}
