package com.selbetix.piaou.ui.event;

import android.os.Bundle;

import com.selbetix.piaou.ExtraCode;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.ui.event.adapter.SimpleUserListAdapter;
import com.selbetix.piaou.ui.event.contract.SimpleUserListContract;
import com.selbetix.piaou.ui.event.presenter.SimpleUserListPresenter;
import com.selbetix.piaou.utils.ViewUtils;
import com.selbetix.piaou.widget.PuRefreshList;

import java.util.List;

/**
 * Lists users for one object, either of the two list kinds chosen by the Type extra, with
 * pull-to-refresh and paging. onCreate reads the object id and type from the intent and creates
 * the presenter. initView sets the title and adapter and starts a refresh, whose listener asks the
 * presenter for data. Results return through userList or showFail.
 */
public class SimpleUserListActivity extends BaseActivity implements SimpleUserListContract.View {
    /**
     * Key for the Type extra; callers put a Type value, which is read back with
     * getSerializableExtra.
     */
    public static final String EXTRA_TYPE = "EXTRA_TYPE";

    Type type;
    String objectId;

    public enum Type {
        EVENT_APPLY_USER,
        BIDER_LIST
    }

    /**
     * Public so SimpleUserListActivity_ViewBinding can assign it.
     */
    public PuRefreshList refreshList;

    SimpleUserListAdapter adapter;

    private SimpleUserListContract.Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_participate_list);

        objectId = getIntent().getStringExtra(ExtraCode.EXTRA_OBJECT_ID);
        type = (Type) getIntent().getSerializableExtra(EXTRA_TYPE);
        presenter = new SimpleUserListPresenter(this);

        initView();
    }

    private void initView() {
        if (type == Type.EVENT_APPLY_USER) {
            toolbar.setTitle("他们都报名了");
        } else if (type == Type.BIDER_LIST) {
            toolbar.setTitle("他们都接单了");
        } else {
            onPageBack();
            return;
        }

        adapter = new SimpleUserListAdapter(type);
        ViewUtils.initRefreshList(refreshList, null, adapter);
        refreshList.setLoadingListener(new PuRefreshList.LoadingListener() {
            @Override
            public void onRefresh() {
                if (presenter == null) {
                    return;
                }
                presenter.userList(false, type, objectId);
            }

            @Override
            public void onLoadMore() {
                if (presenter == null) {
                    return;
                }
                presenter.userList(true, type, objectId);
            }
        });

        refreshList.startRefreshing(true);
    }

    @Override
    public void userList(List<UserInfo> list, int pageNum, long total) {
        // Both completion calls run because this one callback answers refresh and load-more alike.
        refreshList.refreshComplete();
        refreshList.loadMoreComplete();

        // Page 1 updates the empty view from the new list and replaces the adapter contents; other
        // pages append. The total goes to the adapter with every batch.
        if (pageNum == 1) {
            handleEmptyView(list);
            adapter.clearDatas();
        }
        adapter.addDatas(list, total);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showFail(String msg) {
        refreshList.refreshComplete();
        refreshList.loadMoreComplete();
        toast(msg);
    }
}
