/*
 * Defines the view and presenter roles for a paged news list with a separate top-news section, so
 * the presenter can drive the screen without knowing its type.
 */
package com.selbetix.piaou.ui.news.contract;

import com.selbetix.piaou.BaseContract;
import com.selbetix.piaou.bean.News;

import java.util.List;

public interface NewsListContract {
    interface View extends BaseContract.View {
        /**
         * newsList is null when a request fails. page is the page the result belongs to, or the
         * page kept after a rollback.
         */
        void getNewsListResult(List<News> newsList, int page);
        void getNewsTopListSuccess(List<News> newsTopList);
    }

    interface Presenter extends BaseContract.Presenter {
        /**
         * Page numbers start at 1. A refresh resets to this value.
         */
        int FIRST_PAGE = 1;
        void getNewsList(boolean ascending);
        void getNewsTopList();
    }
}
