/*
 * Shows a paged, refreshable list of purse records filtered by a type picked in a radio group.
 * onCreate builds the presenter and wires the refresh list so that a refresh or load-more asks the
 * presenter for records of the current type code. It then selects the first radio button, which
 * starts the first load. The presenter replies through showPurseRecord or showFail. Page 1
 * replaces the adapter's rows and later pages append to them.
 */
package com.selbetix.piaou.ui.purse;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.PurseRecord;
import com.selbetix.piaou.bean.PurseRecordType;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.ui.purse.contract.PurseRecordContract;
import com.selbetix.piaou.ui.purse.presenter.PurseRecordPresenter;
import com.selbetix.piaou.ui.transaction.adapter.PurseRecordAdapter;
import com.selbetix.piaou.utils.ViewUtils;
import com.selbetix.piaou.widget.PuRefreshList;

import java.util.List;

public class PurseRecordActivity extends BaseActivity implements PurseRecordContract.View {


    @BindView(R.id.refresh_list)
    PuRefreshList refreshList;
    @BindView(R.id.type_radio_group)
    RadioGroup typeRadioGroup;
    PurseRecordContract.Presenter presenter;
    PurseRecordAdapter purseRecordAdapter;
    /**
     * Read by the loading listener on every request, so a new value only takes effect on the next
     * refresh or load-more.
     */
    PurseRecordType purseRecordType = PurseRecordType.ALL;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_purse_record);
        // Must exist before initView, because selecting the first radio button starts a refresh
        // that calls the presenter.
        presenter = new PurseRecordPresenter(this);
        // Runs before initView so that the loading listener is attached before the radio check
        // starts the first refresh.
        initRecyclerView();
        initView();
    }

    private void initView() {
        super.toolbar.setTitle(R.string.purse_record);
        super.toolbar.setBottomLineColor(Color.WHITE);
        typeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                // An id matching none of the four buttons keeps the previous type but still
                // refreshes.
                if(id == R.id.radio_button1){
                    purseRecordType = PurseRecordType.ALL;
                }else if(id == R.id.radio_button2){
                    purseRecordType = PurseRecordType.INCOME;
                }else if(id == R.id.radio_button3){
                    purseRecordType = PurseRecordType.FROZEN;
                }else if(id == R.id.radio_button4){
                    purseRecordType = PurseRecordType.REFUND;
                }
                // Any filter change restarts the list from its first page.
                refreshList.startRefreshing(true);

            }
        });
        // When this changes the selection, the listener above sets ALL and starts the initial
        // load.
        typeRadioGroup.check(R.id.radio_button1);
    }

    private void initRecyclerView() {
        purseRecordAdapter = new PurseRecordAdapter();
        ViewUtils.initRefreshList(refreshList, null, purseRecordAdapter);
        refreshList.setLoadingListener(new PuRefreshList.LoadingListener() {
            @Override
            public void onRefresh() {
                // false asks for a fresh first page, and true asks for the page after those
                // already loaded.
                presenter.purseRecord(false, purseRecordType.code);
            }

            @Override
            public void onLoadMore() {
                presenter.purseRecord(true, purseRecordType.code);
            }
        });
    }

    @Override
    public void showPurseRecord(List<PurseRecord> purseRecordList, int pageNo) {
        // Both indicators are stopped whichever one started the request.
        refreshList.refreshComplete();
        refreshList.loadMoreComplete();
        // Page 1 is a fresh result: old rows are dropped and the empty view is decided from this
        // page alone, while later pages only append.
        if (pageNo == 1) {
            purseRecordAdapter.clearPurseRecords();
            super.handleEmptyView(purseRecordList);

        }
        purseRecordAdapter.addPurseRecords(purseRecordList);
        purseRecordAdapter.notifyDataSetChanged();
    }

    @Override
    public void showFail(String msg) {
        super.showFail(msg);
        // Stops both indicators so the list is not left spinning after an error.
        refreshList.refreshComplete();
        refreshList.loadMoreComplete();
    }
}
