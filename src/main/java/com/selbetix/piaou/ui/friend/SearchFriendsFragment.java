/*
 * Shows a friend-search panel over its host screen: typed keywords go to a presenter, and each
 * page of matching users it returns fills a refresh list. doSearch stores the keywords, rejects
 * blank input, reveals the list and asks for the first page. Load-more repeats the stored keywords
 * to get the next page. showSearchFriends clears the adapter only when page 1 arrives and appends
 * every other page. show and hide switch the root view, and hide also clears the input, the rows
 * and the empty text, so the next show starts blank.
 */
package com.selbetix.piaou.ui.friend;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.ui.BaseFragment;
import com.selbetix.piaou.ui.friend.adapter.FriendAdapter;
import com.selbetix.piaou.ui.friend.contract.SearchFreindsContract;
import com.selbetix.piaou.ui.friend.presenter.SearchFreindsPresenter;
import com.selbetix.piaou.utils.KeyBoardUtils;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.utils.ViewUtils;
import com.selbetix.piaou.widget.PuRefreshList;
import com.selbetix.piaou.widget.view.SearchClearableEditText;

import java.util.List;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * 搜索
 */

public class SearchFriendsFragment extends BaseFragment implements SearchFreindsContract.View {

    /**
     * Last submitted search text, shared by load-more and showSearchFriends. It stays null until
     * the first doSearch.
     */
    private String keywords;

    @BindView(R.id.search_input)
    SearchClearableEditText mClearableEditText;

    @BindView(R.id.refresh_list)
    PuRefreshList refreshList;

    SearchFreindsContract.Presenter presenter;
    @Override
    public void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_search_friends);
        presenter = new SearchFreindsPresenter(this);
        initView();
    }

    public void initView(){

        // The adapter must exist before initRefreshList attaches it. The 4 is passed to
        // FriendAdapter as it stands.
        friendAdapter = new FriendAdapter(mActivity,4);

        ViewUtils.initRefreshList(refreshList,friendAdapter);

        refreshList.setLoadingListener(new PuRefreshList.LoadingListener() {
            @Override
            public void onRefresh() {


            }

            // Pull-to-refresh does nothing here. Only load-more fetches data.
            @Override
            public void onLoadMore() {


                // When notLoginIntercept returns false, the loading footer is only closed so it
                // does not keep spinning. Otherwise the next page is requested with the stored
                // keywords and the true flag.
                if (!ViewUtils.notLoginIntercept(mActivity)) {
                    refreshList.loadMoreComplete();
                } else {
                    presenter.searchFriends(keywords,true);
                }
            }
        });

        refreshList.setEnabled(false);

        mClearableEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action with non-empty text starts a search. Returning
                // false for anything else leaves the key to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH && !TextUtils.isEmpty
                        (mClearableEditText.getText())) {
                    doSearch(mClearableEditText.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });

        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the root closes the panel only while both the result list and the empty
                // text are hidden, that is before any search has shown something. Once results or
                // the empty text are visible, taps are ignored.
                if (refreshList.getVisibility() == View.GONE && emptyText != null && emptyText
                .getVisibility() == View.GONE){
                    KeyBoardUtils.hide(getActivity(), mClearableEditText);
                    hide();
                }
            }
        });
    }

    @OnClick(R.id.search_back)
    void clickSearchBack(){
        hide();
    }

    @OnClick(R.id.search_done)
    void clickSearchDone(){
        doSearch(mClearableEditText.getText().toString().trim());
    }

    FriendAdapter friendAdapter;

    /**
     * Text that is blank after trimming, such as "   ", shows a toast and empties the list instead
     * of searching.
     */
    private void doSearch(String keywords){

        this.keywords = keywords;

        if (Utils.isEmpty(keywords)) {
            toast("请输入有效的搜索条件");
            friendAdapter.clearUserInfos();
            friendAdapter.notifyDataSetChanged();
            return;
        }
        CommonStats.stats(mActivity, CommonStats.找票友_搜索_确定);

        // The root becomes opaque grey while results are shown. hide puts back the translucent
        // 0x77000000.
        contentView.setBackgroundColor(0xffeeeeee);
        refreshList.setVisibility(View.VISIBLE);

        // false asks the presenter for the first page rather than the next one.
        presenter.searchFriends(keywords,false);


        KeyBoardUtils.hide(mActivity, mClearableEditText);
    }

    @Override
    public void showSearchFriends(List<UserInfo> userInfos, int page) {
        // Both completions are called because the page may answer either a refresh or a load-more.
        refreshList.refreshComplete();
        refreshList.loadMoreComplete();

        // Page 1 replaces the old rows and lets the base class decide whether to show the empty
        // view. Later pages are appended.
        if (page == 1) {
            friendAdapter.clearUserInfos();
            super.handleEmptyView(userInfos);
        }
        friendAdapter.addUserInfos(userInfos,keywords);
        friendAdapter.notifyDataSetChanged();
    }


    /**
     * Does nothing before the view exists. The list is hidden so that tapping the background can
     * close the panel until a search is made.
     */
    public void show() {
        if (contentView != null) {
            mClearableEditText.requestFocus();
            KeyBoardUtils.show(getActivity(), mClearableEditText);
            contentView.setVisibility(View.VISIBLE);
            refreshList.setVisibility(View.GONE);
        }
    }

    public boolean isShow() {
        if (contentView != null && contentView.getVisibility() == View.VISIBLE) {
            return true;
        }
        return false;
    }

    /**
     * Resets the panel fully: the background tint, the input, the adapter rows, the list, the
     * empty text and the keyboard.
     */
    public void hide() {
        if (contentView != null) {
            contentView.setBackgroundColor(0x77000000);
            contentView.setVisibility(View.GONE);
            mClearableEditText.setText("");
            friendAdapter.clearUserInfos();
            friendAdapter.notifyDataSetChanged();
            refreshList.setVisibility(View.GONE);
            if (emptyText != null) {
                emptyText.setVisibility(View.GONE);
            }
            KeyBoardUtils.hide(getActivity(), mClearableEditText);
        }
    }
}
