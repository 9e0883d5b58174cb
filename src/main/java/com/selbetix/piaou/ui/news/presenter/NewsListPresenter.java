/*
 * Loads news pages 20 items at a time and pushes them to the view, keeping the current page number
 * between calls. getNewsTopList loads the top items first and then always starts a fresh page-1
 * load, whether the top request succeeded or failed. A failed page load rolls the page number
 * back, so the next "load more" asks for the same page again.
 */
package com.selbetix.piaou.ui.news.presenter;

import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.result.NewsListResult;
import com.selbetix.piaou.ui.news.contract.NewsListContract;
import com.selbetix.piaou.utils.UITools;

import retrofit2.Response;

public class NewsListPresenter implements NewsListContract.Presenter {
	private final NewsListContract.View contractView;
    private int currentPage = FIRST_PAGE;

    public NewsListPresenter(NewsListContract.View view) {
        this.contractView = view;
    }

    @Override
    public void getNewsList(boolean ascending) {
        // Load-more moves to the next page and a refresh goes back to the first. For example, 3
        // becomes 4 when ascending, or 1 when not.
        currentPage = ascending ? currentPage + 1 : FIRST_PAGE;
        // Captured because currentPage can change before the reply arrives, and the view must
        // learn which page this result is for.
        final int requestPage = currentPage;
        RestClient.newsApi().newsList(BaseApplication.sid(), currentPage, 20).enqueue(new PuCallback<NewsListResult>(contractView) {
            @Override
            public void onSuccess(Response<NewsListResult> response) {
                NewsListResult result = response.body();
                if(result.data != null) {
                    contractView.getNewsListResult(result.buildNewsList(), requestPage);
                } else {
                    // A body with no data is handled as a failure, so the page rollback and the
                    // toast apply here too.
                    onFailure(response.message());
                }
            }

            @Override
            public void onFailure(String message) {
                // Undoes the increment from a failed load-more. For example, a failed request for
                // page 4 leaves currentPage at 3, while page 1 stays at 1.
                if(currentPage != FIRST_PAGE) {
                    currentPage--;
                }
                // Reports null with the rolled-back page rather than requestPage, so the view can
                // stop its loading state.
                contractView.getNewsListResult(null, currentPage);
                UITools.showToast(contractView, message);
            }
        });
    }

    @Override
    public void getNewsTopList() {
        RestClient.newsApi().newsTopList(BaseApplication.sid()).enqueue(new PuCallback<NewsListResult>(contractView) {
            @Override
            public void onSuccess(Response<NewsListResult> response) {
                NewsListResult result = response.body();
                if(result.data != null) {
                    contractView.getNewsTopListSuccess(result.buildNewsList());
                } else {
                    onFailure(response.message());
                    // The return stops here because onFailure already started the page-1 load, and
                    // it must not start twice.
                    return;
                }

                // The list load is chained after the top items so that both reach the view in
                // order.
                getNewsList(false);
            }

            @Override
            public void onFailure(String message) {
                UITools.showToast(contractView, message);

                getNewsList(false);
            }
        });
    }
}
