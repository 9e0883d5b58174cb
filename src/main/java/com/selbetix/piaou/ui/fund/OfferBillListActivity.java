/*
 * Lists the user's offer bills for one status in a pull-to-refresh list. Refresh and load-more
 * both ask the presenter for the current offerBillTypeStatus, and the presenter answers through
 * showOfferBillList or getOfferBillListFail with the page number. Page 1 replaces the adapter's
 * rows and later pages add to them. Changing the status clears the list and starts a new refresh.
 * A RefreshOfferBillDataEvent on the bus, such as the one posted after an evaluation is sent, also
 * starts a refresh.
 */
package com.selbetix.piaou.ui.fund;

import android.os.Bundle;
import android.view.View;

import com.squareup.otto.Subscribe;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.OfferBill;
import com.selbetix.piaou.bean.OfferBillTypeStatus;
import com.selbetix.piaou.event.CommonEvent;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.ui.fund.adapter.OfferBillListAdapter;
import com.selbetix.piaou.ui.fund.contract.OfferBillListContract;
import com.selbetix.piaou.ui.fund.presenter.OfferBillListPresenter;
import com.selbetix.piaou.utils.ViewUtils;
import com.selbetix.piaou.widget.PuRefreshList;

import java.util.List;

public class OfferBillListActivity extends BaseActivity implements OfferBillListContract.View {

    private OfferBillListContract.Presenter presenter;

    /**
     * Starts as NONE and changes only when a status button is tapped, so the first load asks for
     * NONE.
     */
    OfferBillTypeStatus offerBillTypeStatus = OfferBillTypeStatus.NONE;

    OfferBillListAdapter offerBillListAdapter;

    PuRefreshList refreshList;
    public static String EXTRA_IS_FROM_FUND_LIST = "EXTRA_IS_FROM_FUND_LIST";

    /**
     * Tapping the status that is already selected returns early. A view with another id keeps the
     * status but still clears the list and refreshes.
     */
    public View.OnClickListener stateOptionListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.radio_button1) {
                if (offerBillTypeStatus == OfferBillTypeStatus.AUDITING) return;
                offerBillTypeStatus = OfferBillTypeStatus.AUDITING;
            } else if (view.getId() == R.id.radio_button2) {
                if (offerBillTypeStatus == OfferBillTypeStatus.TRANSACTING) return;
                offerBillTypeStatus = OfferBillTypeStatus.TRANSACTING;
            } else if (view.getId() == R.id.radio_button3) {
                if (offerBillTypeStatus == OfferBillTypeStatus.COMPLETE) return;
                offerBillTypeStatus = OfferBillTypeStatus.COMPLETE;
            }
            offerBillListAdapter.clearDataList();
            offerBillListAdapter.notifyDataSetChanged();
            refreshList.startRefreshing(true);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_offer_bill_list);

        presenter = new OfferBillListPresenter(this);

        initToolbar();
        initRecyclerView();
        initRadioButton();
    }

    private void initToolbar() {
        toolbar.setTitle(R.string.offer_bill_list_title);
        ViewUtils.setCustomerServerRightButton(toolbar);
    }

    private void initRecyclerView() {
        offerBillListAdapter = new OfferBillListAdapter();
        ViewUtils.initRefreshList(refreshList, offerBillListAdapter);
        refreshList.setLoadingListener(new PuRefreshList.LoadingListener() {
            @Override public void onRefresh() {
                // false reloads from the first page; true asks for the next page.
                presenter.getOfferBillList(offerBillTypeStatus, false);
            }
            @Override public void onLoadMore() {
                presenter.getOfferBillList(offerBillTypeStatus, true);
            }
        });
        // Starts the first load as soon as the list is set up.
        refreshList.startRefreshing(true);
    }

    private void initRadioButton() {
    }

    @Override
    public void showOfferBillList(List<OfferBill> offerBills, int pageNo) {
        // Both indicators are stopped, since this method does not know whether a refresh or a
        // load-more was running.
        refreshList.refreshComplete();
        refreshList.loadMoreComplete();
        // A null list leaves the current rows as they are.
        if (offerBills != null) {
            if (pageNo == 1) {
                offerBillListAdapter.clearDataList();
                // Only the first page decides whether the empty view shows.
                handleEmptyView(offerBills);
            }
            offerBillListAdapter.addDataList(offerBills);
            offerBillListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getOfferBillListFail(String message, int pageNo) {
        refreshList.refreshComplete();
        refreshList.loadMoreComplete();
        // If the first page fails, old rows are cleared; if a later page fails, the rows already
        // loaded stay.
        if (pageNo == 1) {
            offerBillListAdapter.clearDataList();
            offerBillListAdapter.notifyDataSetChanged();
        }
        toast(message);
    }

    @Subscribe
    public void onEventMainThread(CommonEvent.RefreshOfferBillDataEvent event) {
        // The null check covers the time when bindings are not set, since unbind sets refreshList
        // to null.
        if (refreshList != null) {
            refreshList.startRefreshing(true);
        }
    }
}
