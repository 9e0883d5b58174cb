/*
 * Shows a paged list of helper messages in a refreshable list, under a hidden toolbar whose
 * customer-service menu offers online chat or a phone call. The presenter is created first and
 * handed to the adapter and to the list's refresh and load-more callbacks. Those callbacks ask it
 * for messages, passing false for a fresh load and true for the next page. Results come back
 * through showMessages, which replaces the list on page 1 and appends on later pages. The
 * refreshList field is filled by the generated view binding.
 */
package com.selbetix.piaou.ui.chat;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.HelperMessage;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.ui.BaseFragment;
import com.selbetix.piaou.ui.chat.adapter.PyHelperAdapter;
import com.selbetix.piaou.ui.chat.contract.PuHelperContract;
import com.selbetix.piaou.ui.chat.presenter.PuHelperPresenter;
import com.selbetix.piaou.utils.CallUtils;
import com.selbetix.piaou.utils.ViewUtils;
import com.selbetix.piaou.widget.PuRefreshList;
import com.selbetix.piaou.widget.dialog.PuItemSelectDialog;

import java.util.List;

public class PuHelperFragment extends BaseFragment implements PuHelperContract.View {

    PuRefreshList refreshList;

    private PyHelperAdapter helperAdapter;

    private PuHelperContract.Presenter presenter;

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_page);
        // Must exist before initRecyclerView, since the adapter and both loading callbacks use
        // this presenter.
        presenter = new PuHelperPresenter(this);
        initToolbar();
        initRecyclerView();
    }

    private void initToolbar() {
        toolbar.setTitle("系统消息");
        toolbar.addMenu(1, R.drawable.ic_toolbar_customer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Index 0 is the first option, online consultation, which opens a chat; any other
                // index is the phone option and dials the service number.
                PuItemSelectDialog.showDialog(view.getContext(), new String[] {"在线咨询", "电话咨询"}, new PuItemSelectDialog.OnSelectedListener() {
                    @Override
                    public void onSelected(Context context, int index, String item) {
                        if (index == 0) {
                            CommonStats.stats(toolbar.getContext(), CommonStats.票友助手_在线咨询);
                            ActivityLauncher.toChatActivity(mActivity, "erv6rf_100000000");
                        } else {
                            CommonStats.stats(toolbar.getContext(), CommonStats.票友助手_电话咨询);
                            CallUtils.call(toolbar.getContext(), "4000000000");
                        }
                    }
                });
                // Recorded when the dialog opens, whichever option is later picked.
                CommonStats.stats(mActivity, CommonStats.票友助手_联系客服);
            }
        });
        toolbar.setVisibility(View.GONE);
    }

    private void initRecyclerView() {
        helperAdapter = new PyHelperAdapter(presenter);
        ViewUtils.initRefreshList(refreshList, helperAdapter);

        refreshList.setLoadingListener(new PuRefreshList.LoadingListener() {
            @Override
            public void onRefresh() {
                presenter.getMessages(false);
            }

            @Override
            public void onLoadMore() {
                presenter.getMessages(true);
            }
        });
        refreshList.startRefreshing(true);
    }

    @Override
    public void showMessages(List<HelperMessage> messages, int page) {
        // Both indicators are stopped on every result, since one callback serves both refresh and
        // load-more.
        refreshList.refreshComplete();
        refreshList.loadMoreComplete();
        // Page 1 replaces the current list and decides the empty view from this batch alone; later
        // pages are appended.
        if (page == 1) {
            helperAdapter.clearHelperMessages();
            super.handleEmptyView(messages);
        }
        helperAdapter.addHelperMessages(messages);
        helperAdapter.notifyDataSetChanged();
    }

    @Override
    public void showDeleteMessage(boolean res) {

    }
}
