/*
 * Pairs a presenter that fetches one author's column feeds, page by page, with a view that shows
 * the author's info, those feeds and the page number.
 */
package com.selbetix.piaou.ui.column.contract;

import com.selbetix.piaou.BaseContract;
import com.selbetix.piaou.bean.AuthorInfo;
import com.selbetix.piaou.bean.Feed;

import java.util.List;

public interface AuthorDetailContract {
    interface Presenter extends BaseContract.Presenter {
        void authColumnList(boolean refresh);

        void shareAuthorInfo(int userId);
    }

    interface View extends BaseContract.View {
        void showColumnList(AuthorInfo column, List<Feed> list, int currentPage);
    }
}
