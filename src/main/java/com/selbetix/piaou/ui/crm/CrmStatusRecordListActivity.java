/*
 * Shows one customer's status records as a refreshable list with a header card for the customer.
 * initView builds the header and adapter, wires pull-to-refresh and load-more to the presenter
 * with the customer id, and starts a refresh. The presenter answers through showStatusRecordList
 * or showFail. Event-bus subscriptions update the header and list when the customer is edited or a
 * record is added elsewhere. After a call ends, the add-record screen opens for the customer that
 * was called.
 */
package com.selbetix.piaou.ui.crm;

import android.os.Bundle;

import com.squareup.otto.Subscribe;
import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.Constant;
import com.selbetix.piaou.ExtraCode;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.Customer;
import com.selbetix.piaou.bean.StatusRecord;
import com.selbetix.piaou.event.CommonEvent;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.ui.crm.adapter.CrmStatusRecordListAdapter;
import com.selbetix.piaou.ui.crm.contract.CrmStatusRecordListContract;
import com.selbetix.piaou.ui.crm.presenter.CrmStatusRecordListPresenter;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.utils.ViewUtils;
import com.selbetix.piaou.widget.PuRefreshList;
import com.selbetix.piaou.widget.decoration.SmallLineDecoration;

import java.util.Collections;
import java.util.List;

public class CrmStatusRecordListActivity extends BaseActivity implements CrmStatusRecordListContract.View {

    CrmStatusRecordListAdapter adapter;
    /**
     * Public, and assigned by the view-binding class rather than here.
     */
    public PuRefreshList refreshList;
    private CrmStatusRecordListContract.Presenter presenter;

    /**
     * Also works as a readiness check: the event handlers skip their work while it is still null.
     */
    StatusRecordHeaderView recordHeaderView;
    Customer customer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_list);

        presenter = new CrmStatusRecordListPresenter(this);
        customer = getIntent().getParcelableExtra(ExtraCode.EXTRA_CUSTOMER);

        initView();
    }

    void initView() {
        toolbar.setTitle("客户详情");

        recordHeaderView = StatusRecordHeaderView.instance(this);
        recordHeaderView.bindData(customer);
        // The adapter gets a record id to highlight, taken from the intent; it is null if the
        // extra is absent.
        adapter = new CrmStatusRecordListAdapter(getIntent().getStringExtra(ExtraCode.EXTRA_HEIGHT_LIGHT_STATUS_RECORD_ID));

        ViewUtils.initRefreshList(refreshList, new SmallLineDecoration(), adapter);
        refreshList.setHeaderView(recordHeaderView);
        refreshList.setLoadingListener(new PuRefreshList.LoadingListener() {
            @Override
            public void onRefresh() {
                // Guards against a loading callback arriving without a presenter.
                if (presenter == null) {
                    return;
                }
                // onRefresh passes false and onLoadMore passes true, so the flag tells the
                // presenter whether to load more or start over.
                presenter.statusRecordList(false, customer.getId());
            }

            @Override
            public void onLoadMore() {
                if (presenter == null) {
                    return;
                }
                presenter.statusRecordList(true, customer.getId());
            }
        });

        toolbar.scrollToTop(refreshList);
        refreshList.startRefreshing(true);
    }


    //region implements
    @Override
    public void showStatusRecordList(List<StatusRecord> list, int page) {
        // Both completion calls are made because this method does not know which kind of load it
        // is answering.
        refreshList.refreshComplete();
        refreshList.loadMoreComplete();

        // Page 1 replaces the list. The first record's status is copied to the customer and the
        // header rebinds, the empty view is updated from this page, and the old rows are cleared
        // before the new ones are added. Later pages are only appended.
        if (page == 1) {
            if (Utils.isNotEmpty(list) && customer != null) {
                customer.setStatus(list.get(0).getStatus());
                recordHeaderView.bindData(customer);
            }

            handleEmptyView(list);
            adapter.clearData();
        }
        adapter.addData(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showFail(String msg) {
        refreshList.refreshComplete();
        refreshList.loadMoreComplete();
        toast(msg);
    }

    //endregion

    @Subscribe
    public void onEventMainThread(CommonEvent.CrmModifyCustomerInfoEvent event) {
        if (recordHeaderView != null) {
            // The edited customer from the edit screen replaces this screen's copy, so later
            // header binds and button actions use the new data.
            customer = event.customer;
            recordHeaderView.bindData(customer);
        }
    }

    @Subscribe
    public void onEventMainThread(CommonEvent.AddStatusRecordEvent event) {
        if (recordHeaderView != null) {
            // A record added elsewhere is appended after the current rows, and handleEmptyView
            // gets a one-item list holding it.
            adapter.addData(event.statusRecord);
            adapter.notifyDataSetChanged();
            handleEmptyView(Collections.singletonList(event.statusRecord));

            if (customer != null) {
                customer.setStatus(event.statusRecord.getStatus());
                recordHeaderView.bindData(customer);
            }
        }
    }

    @Subscribe
    public void onEventMainThread(CommonEvent.CallEndBroadcastEvent event) {
        // Only the activity on top reacts, so several open instances do not each open the
        // add-record screen.
        if (this != topActivity) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Clearing currCallCustomer after launching makes the shared value one-shot: a
                // later call-end event finds null and does nothing.
                if (Constant.currCallCustomer != null && recordHeaderView != null) {
                    ActivityLauncher.toCrmAddStatusRecordActivity(mActivity, Constant.currCallCustomer);
                    Constant.currCallCustomer = null;
                }
            }
        });
    }

}
