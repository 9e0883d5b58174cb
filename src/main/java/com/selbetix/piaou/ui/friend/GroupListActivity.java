/*
 * Shows the groups returned by GroupListPresenter in a vertical list with dividers, and removes a
 * group when a LeaveGroupEvent arrives on the bus. onCreate builds the list before it shows
 * progress and asks for data, so the callbacks always find an adapter to fill. Both presenter
 * callbacks wrap their work in runOnUiThread, so they can be called from any thread.
 */
package com.selbetix.piaou.ui.friend;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.hyphenate.chat.EMGroup;
import com.squareup.otto.Subscribe;
import com.selbetix.piaou.R;
import com.selbetix.piaou.event.CommonEvent;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.ui.friend.adapter.GroupListAdapter;
import com.selbetix.piaou.ui.friend.contract.GroupListContract;
import com.selbetix.piaou.ui.friend.presenter.GroupListPresenter;
import com.selbetix.piaou.widget.decoration.SmallLineDecoration;

import java.util.List;

public class GroupListActivity extends BaseActivity implements GroupListContract.View {

    @BindView(R.id.recycler_view)
    public RecyclerView recyclerView;

    GroupListAdapter adapter;

    GroupListContract.Presenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_list);
        presenter = new GroupListPresenter(this);
        initView();
        showProgressDialog();
        presenter.getGroupList();
    }

    private void initView() {
        toolbar.setTitle("群聊");
        adapter = new GroupListAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.addItemDecoration(new SmallLineDecoration());
        recyclerView.setAdapter(adapter);
    }

    /**
     * Appends to the adapter rather than replacing its contents; the progress dialog from onCreate
     * is dismissed here or in showFail.
     */
    @Override
    public void showGroupList(final List<EMGroup> groups) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
                handleEmptyView(groups);
                adapter.addData(groups);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void showFail(final String errorMsg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
                toast(errorMsg);
            }
        });
    }

    /**
     * Skipped if the list is not built yet. After the group is removed by groupId, the empty view
     * is recomputed from the rows the adapter still holds.
     */
    @Subscribe
    public void onEventMainThread(CommonEvent.LeaveGroupEvent leaveGroupEvent) {
        if (adapter != null) {
            adapter.remove(leaveGroupEvent.groupId);
            adapter.notifyDataSetChanged();
            handleEmptyView(adapter.getDatas());
        }
    }
}
