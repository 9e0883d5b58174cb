/*
 * Shows the new-friends list in a pull-to-refresh list backed by NewFriendsPresenter. Refresh asks
 * the presenter with false and load more with true. The presenter replies through
 * showSearchFriends, which always ends both spinners and then replaces the rows when pageType is
 * 1, or appends them otherwise. The first load starts in initRecyclerView, which triggers a
 * refresh once the listener is in place.
 */
package com.selbetix.piaou.ui.friend;

import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.BindView;

import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.ui.friend.adapter.NewFriendAdapter;
import com.selbetix.piaou.ui.friend.contract.NewFriendsContract;
import com.selbetix.piaou.ui.friend.presenter.NewFriendsPresenter;
import com.selbetix.piaou.utils.ViewUtils;
import com.selbetix.piaou.widget.PuRefreshList;

import java.util.List;

public class NewFriendsActivity extends BaseActivity implements NewFriendsContract.View {

    @BindView(R.id.refresh_list)
    PuRefreshList refreshList;

    private NewFriendAdapter friendAdapter;

    NewFriendsContract.Presenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_page);
        presenter = new NewFriendsPresenter(this);
        initToolbar();
        initRecyclerView();
    }

    private void initToolbar() {
        toolbar.setTitle(R.string.new_friend);
    }

    private void initRecyclerView() {
        friendAdapter = new NewFriendAdapter();
        ViewUtils.initRefreshList(refreshList, friendAdapter);
        // The listener is set before startRefreshing, so the initial refresh reaches the
        // presenter.
        refreshList.setLoadingListener(new PuRefreshList.LoadingListener() {
            @Override
            public void onRefresh() {
                presenter.newFriends(false);
            }

            @Override
            public void onLoadMore() {
                presenter.newFriends(true);
            }
        });
        refreshList.startRefreshing(true);

        toolbar.scrollToTop(refreshList);
    }

    @Override
    public void showSearchFriends(List<UserInfo> list, int pageType) {

        refreshList.refreshComplete();
        refreshList.loadMoreComplete();

        // Only pageType 1 clears the rows and updates the empty view; any other page, even an
        // empty one, leaves the current rows and empty state as they are.
        if (pageType == 1) {
            friendAdapter.clearUserInfos();
            super.handleEmptyView(list);
        }

        friendAdapter.addUserInfos(list);
        friendAdapter.notifyDataSetChanged();
    }
}
