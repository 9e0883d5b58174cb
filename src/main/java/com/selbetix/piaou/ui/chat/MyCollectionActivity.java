/*
 * Shows the user's collection items in a paged refresh list. Pulling to refresh resets the no-more
 * flag and asks the presenter for the first page. Loading more asks for the next page. Each page
 * comes back through showMyCollectionList, which clears the adapter on page 1 and otherwise
 * appends.
 */
package com.selbetix.piaou.ui.chat;

import android.os.Bundle;

import com.selbetix.piaou.R;
import com.selbetix.piaou.storage.db.bean.MyCollectionDb;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.ui.chat.adapter.MyCollectionAdapter;
import com.selbetix.piaou.ui.chat.contract.MyCollectionListContract;
import com.selbetix.piaou.ui.chat.presenter.MyCollectionListPresenter;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.utils.ViewUtils;
import com.selbetix.piaou.widget.PuRefreshList;

import java.util.List;

import butterknife.BindView;

/**
 * 我的收藏：本机收藏的动态、甩单和聊天图片，按收藏时间倒序分页显示
 */
public class MyCollectionActivity extends BaseActivity implements MyCollectionListContract.View {

    @BindView(R.id.refresh_list)
    PuRefreshList refreshList;

    MyCollectionListContract.Presenter presenter;
    MyCollectionAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_page);
        presenter = new MyCollectionListPresenter(this);
        initView();
    }

    private void initView() {
        toolbar.setTitle("我的收藏");

        adapter = new MyCollectionAdapter();
        ViewUtils.initRefreshList(refreshList, adapter);
        refreshList.setLoadingListener(new PuRefreshList.LoadingListener() {
            @Override
            public void onRefresh() {
                // Resetting the flag lets load-more work again after an earlier short page
                // switched it off.
                refreshList.setNoMore(false);
                presenter.getMyCollectionList(false);
            }

            @Override
            public void onLoadMore() {
                presenter.getMyCollectionList(true);
            }
        });
        refreshList.startRefreshing(true);
    }

    @Override
    public void showMyCollectionList(List<MyCollectionDb> content, int page) {
        // Both spinners are stopped on every page, because this method is called the same way for
        // a refresh and for load-more.
        refreshList.refreshComplete();
        refreshList.loadMoreComplete();

        if (page == 1) {
            adapter.clear();
            handleEmptyView(content);
        }
        // 不满一页（20 条）说明没有更多了
        if (Utils.isEmpty(content) || content.size() < 20) {
            refreshList.setNoMore(true);
        }
        adapter.addCollections(content);
        adapter.notifyDataSetChanged();
    }
}
