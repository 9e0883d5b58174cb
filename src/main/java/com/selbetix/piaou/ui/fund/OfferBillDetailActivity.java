/*
 * Displays an offer bill's detail as a pull-to-refresh list whose header shows the bill and whose
 * rows are its notices. A refresh asks the presenter for the bill. On success the adapter and
 * header are filled, and a second request fetches the notice list for the bill's own ID. Only the
 * notice result, or a failure of either request, ends the refresh indicator. A bus event carrying
 * the same bill ID restarts the refresh from outside.
 */
package com.selbetix.piaou.ui.fund;

import android.os.Bundle;

import com.squareup.otto.Subscribe;
import com.selbetix.piaou.ExtraCode;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.Fund;
import com.selbetix.piaou.bean.OfferBill;
import com.selbetix.piaou.bean.OfferBillNotice;
import com.selbetix.piaou.event.CommonEvent;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.ui.fund.adapter.OfferBillDetailAdapter;
import com.selbetix.piaou.ui.fund.contract.OfferBillDetailContract;
import com.selbetix.piaou.ui.fund.presenter.OfferBillDetailPresenter;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.utils.ViewUtils;
import com.selbetix.piaou.widget.PuRefreshList;

import java.util.List;

public class OfferBillDetailActivity extends BaseActivity implements OfferBillDetailContract.View{

    PuRefreshList refreshList;
    String offerBillId;
    private OfferBillDetailContract.Presenter presenter;
    private OfferBillDetailAdapter offerBillDetailAdapter;
    private OfferBillDetailHeaderView offerBillDetailHeaderView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer_bill_detail);
        offerBillId = getIntent().getStringExtra(ExtraCode.EXTRA_OFFER_BILL_ID);
        presenter = new OfferBillDetailPresenter(this);
        initToolbar();
        initRecyclerView();
    }

    private void initToolbar() {
        toolbar.setTitle(R.string.offer_bill_detail_title);
        ViewUtils.setCustomerServerRightButton(toolbar);
    }

    private void initRecyclerView() {
        offerBillDetailAdapter = new OfferBillDetailAdapter(presenter);
        ViewUtils.initRefreshList(refreshList, null, offerBillDetailAdapter);
        offerBillDetailHeaderView = OfferBillDetailHeaderView.instance(mActivity);
        refreshList.setHeaderView(offerBillDetailHeaderView);
        // The listener is set before startRefreshing so the refresh started below has a callback
        // to reach. Load-more is left empty, and setNoMore(true) marks the list as having a single
        // page.
        refreshList.setLoadingListener(new PuRefreshList.LoadingListener() {
            @Override
            public void onRefresh() {
                presenter.getOfferBillDetail(offerBillId);
            }

            @Override
            public void onLoadMore() {

            }
        });
        refreshList.startRefreshing(true);
        refreshList.setNoMore(true);
    }

    @Override
    public void showOfferBillDetail(OfferBill offerBill, Fund fundSnapshot) {
        offerBillDetailAdapter.setOfferBill(offerBill);
        offerBillDetailAdapter.setFundSnapshot(fundSnapshot);
        offerBillDetailHeaderView.bindData(offerBill);
        // The notices are requested by the ID from the response rather than the intent's
        // offerBillId, and the refresh indicator stays up until that request finishes.
        presenter.getOfferBillNoticeList(offerBill.getId());
    }

    @Override
    public void getOfferBillDetailFailure(String msg) {
        refreshList.refreshComplete();
        refreshList.loadMoreComplete();
    }

    @Override
    public void showOfferBillNoticeList(List<OfferBillNotice> list) {
        refreshList.refreshComplete();
        refreshList.loadMoreComplete();
        // The list is replaced rather than appended, so repeated refreshes never duplicate
        // notices.
        offerBillDetailAdapter.clearDataList();
        offerBillDetailAdapter.addDataList(list);
        offerBillDetailAdapter.notifyDataSetChanged();
    }

    @Override
    public void getOfferBillNoticeListFail(String msg) {
        refreshList.refreshComplete();
        refreshList.loadMoreComplete();
        toast(msg);
    }

    @Override
    public void billOfferTransalertResult(String msg) {
        dismissProgressDialog();
        toast(msg);
    }

    @Subscribe
    public void onEventMainThread(CommonEvent.RefreshOfferBillDataEvent event){
        // Events for other bills are ignored; the IDs are compared through Utils.equals.
        if (!Utils.equals(event.offerBillId, offerBillId)){
            return;
        }
        // refreshList is null after the binding is cleared, so a late event then does nothing.
        if (refreshList!=null){
            refreshList.startRefreshing(true);
        }
    }

}
