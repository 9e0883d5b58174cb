/*
 * Loads one intro item and then a paged list of past events, 20 per page, keeping the current page
 * between calls. getActivityIntro always goes on to a fresh page-1 list load, after success or
 * failure, so calling it is enough to fill the whole screen. A failed list load moves the page
 * number back by one so that a later load-more asks for the same page again. The same literal "1"
 * goes as the second argument to both requests.
 */
package com.selbetix.piaou.ui.news.presenter;

import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.bean.News;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.result.NewsListResult;
import com.selbetix.piaou.ui.news.contract.WlxContract;
import com.selbetix.piaou.utils.UITools;

import java.util.List;

import retrofit2.Response;

public class WlxPresenter implements WlxContract.Presenter {
	private final WlxContract.View contractView;
    private int currentPage = 1;

    public WlxPresenter(WlxContract.View view) {
        this.contractView = view;
    }

    @Override
    public void getActivityIntro() {
        RestClient.newsApi().wlxActivityIntro(BaseApplication.sid(), "1").enqueue(new PuCallback<NewsListResult>(contractView) {
            @Override
            public void onSuccess(Response<NewsListResult> response) {
                NewsListResult result = response.body();
                // Missing data is handled through onFailure, which shows a toast and still loads
                // the list.
                if(result.data != null) {
                    List<News> list = result.buildNewsList();
                    // Only the first item is used as the intro. An empty list sends null so the
                    // view can show that there is none.
                    if(list.size() > 0) {
                        contractView.showActivityIntro(list.get(0));
                    } else {
                        contractView.showActivityIntro(null);
                    }
                } else {
                    onFailure(response.message());
                    // The return stops here because onFailure already started the list load, and
                    // it must not start twice.
                    return;
                }

                // The list is loaded only after the intro request has finished, so both reach the
                // view in order.
                getActivityList(false);
            }

            @Override
            public void onFailure(String message) {
                UITools.showToast(contractView, message);

                getActivityList(false);
            }
        });
    }

    @Override
    public void getActivityList(boolean ascending) {
        // For example, page 2 becomes 3 on load-more, while a refresh always becomes 1.
        currentPage = ascending ? currentPage + 1 : 1;
        // Captured so a success reports the page that was asked for, even if currentPage changes
        // before the reply.
        final int requestPage = currentPage;
        RestClient.newsApi().historyEventList(BaseApplication.sid(), "1", currentPage, 20).enqueue(new PuCallback<NewsListResult>(contractView) {
            @Override
            public void onSuccess(Response<NewsListResult> response) {
                NewsListResult result = response.body();
                if(result.data != null) {
                    contractView.showActivityListResult(result.buildNewsList(), requestPage);
                } else {
                    // A body with no data goes through the same rollback and null result as a
                    // failed request.
                    onFailure(response.message());
                }
            }

            @Override
            public void onFailure(String message) {
                // Reverses the increment from a failed load-more. Page 1 is never lowered, so the
                // value never drops below 1.
                if(currentPage != 1) {
                    currentPage--;
                }
                // Reports null with the restored page so the view can end its loading state and
                // keep its paging in step.
                contractView.showActivityListResult(null, currentPage);
                UITools.showToast(contractView, message);
            }
        });
    }
}
