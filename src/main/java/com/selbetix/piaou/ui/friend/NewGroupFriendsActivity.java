/*
 * Shows the paged list of requests to join one group, whose id comes from the launching intent.
 * onCreate builds a presenter over this view and asks it for the first page, and scrolling to the
 * end asks it for more. The presenter answers through showApplyJoinGroupMessages or showFail. Each
 * answer ends the list's loading state, and a page shorter than 20 turns further loading off.
 */
package com.selbetix.piaou.ui.friend;

import android.os.Bundle;

import com.selbetix.piaou.ExtraCode;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.ApplyGroupMessage;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.ui.friend.adapter.NewGroupFriendAdapter;
import com.selbetix.piaou.ui.friend.contract.NewGroupFriendsContract;
import com.selbetix.piaou.ui.friend.presenter.NewGroupFriendsPresenter;
import com.selbetix.piaou.utils.ViewUtils;
import com.selbetix.piaou.widget.PuRefreshList;

import java.util.List;

public class NewGroupFriendsActivity extends BaseActivity implements NewGroupFriendsContract.View{

    public PuRefreshList refreshList;

    private NewGroupFriendsContract.Presenter presenter;

    NewGroupFriendAdapter friendAdapter;
    /**
     * Is null if the intent carries no group id; it is passed to the presenter as it is.
     */
    String groupId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_group_friends);
        groupId = getIntent().getStringExtra(ExtraCode.EXTRA_GROUP_ID);
        presenter = new NewGroupFriendsPresenter(this);
        initView();
    }

    private void initView() {
        toolbar.setTitle("申请加群");
        friendAdapter = new NewGroupFriendAdapter();
        ViewUtils.initRefreshList(refreshList, friendAdapter);
        // Pull-to-refresh is turned off, which is why onRefresh is empty; only load-more fetches.
        refreshList.setEnabled(false);
        refreshList.setLoadingListener(new PuRefreshList.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                presenter.getApplyJoinGroupMessages(groupId,true);
            }
        });
        // The first request passes false and load-more passes true; the presenter reports back
        // which page it loaded.
        presenter.getApplyJoinGroupMessages(groupId,false);
    }

    @Override
    public void showApplyJoinGroupMessages(final List<ApplyGroupMessage> applyGroupMessages, final int currentPage) {
        // Posted to the UI thread because the presenter may call back from another thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshList.refreshComplete();
                refreshList.loadMoreComplete();
                // Page 1 replaces the adapter's contents, and later pages append to them.
                if(currentPage==1){
                    handleEmptyView(applyGroupMessages);
                    friendAdapter.clear();
                }
                // A short page, such as 7 rows, is taken as the last one, so load-more stops.
                if(applyGroupMessages.size()<20){
                    refreshList.setNoMore(true);
                }
                friendAdapter.addData(applyGroupMessages);
                friendAdapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    public void showFail(String msg) {
        refreshList.refreshComplete();
        refreshList.loadMoreComplete();
        toast(msg);
    }


}
