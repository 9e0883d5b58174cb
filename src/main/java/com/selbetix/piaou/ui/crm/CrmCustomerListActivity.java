/*
 * Customer list for the CRM screens, filtered by a keyword, two checkboxes (history and newest)
 * and a panel of status checkboxes. Any filter change restarts the list through
 * refreshList.startRefreshing(true). The list's refresh and load-more callbacks call search, which
 * collects the filters and passes them to the presenter. The presenter answers with
 * showCustomerList or showFail. Otto events from other screens update single rows in place, and
 * the end of a phone call opens the status record screens for the customer who was called.
 */
package com.selbetix.piaou.ui.crm;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.Constant;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.Customer;
import com.selbetix.piaou.event.CommonEvent;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.ui.crm.adapter.CrmCustomerListAdapter;
import com.selbetix.piaou.ui.crm.contract.CrmCustomerListContract;
import com.selbetix.piaou.ui.crm.presenter.CrmCustomerListPresenter;
import com.selbetix.piaou.utils.KeyBoardUtils;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.utils.ViewUtils;
import com.selbetix.piaou.widget.PuRefreshList;
import com.selbetix.piaou.widget.decoration.SmallLineDecoration;
import com.selbetix.piaou.widget.listener.BaseTextWatcher;

import java.util.List;

public class CrmCustomerListActivity extends BaseActivity implements CrmCustomerListContract.View {
    private CrmCustomerListContract.Presenter presenter;

    EditText searchEdit;
    CheckBox isHistoryCheckBox;
    CheckBox isNewCheckBox;
    ViewGroup statusPanel;
    public PuRefreshList refreshList;
    String[] statusTextArr;

    CrmCustomerListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crm_customer_list);
        presenter = new CrmCustomerListPresenter(this);
        statusTextArr = getResources().getStringArray(R.array.status);
        initView();
    }

    void initView() {
        searchEdit.addTextChangedListener(new BaseTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the search box reloads the list without a keyword.
                if (s.length() == 0) {
                    refreshList.startRefreshing(true);
                }
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search key reloads only when there is text, but the action is consumed
                // either way.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!TextUtils.isEmpty(searchEdit.getText())) {
                        refreshList.startRefreshing(true);
                    }
                    return true;
                }
                return false;
            }
        });
        // Every child of the panel shares one listener; getChooseStatus casts each child to
        // CheckBox, so the panel must hold only CheckBoxes.
        for (int i = 0; i < statusPanel.getChildCount(); i++) {
            statusPanel.getChildAt(i).setOnClickListener(statusOnClickListener);
        }
        adapter = new CrmCustomerListAdapter();
        ViewUtils.initRefreshList(refreshList, new SmallLineDecoration(), adapter);
        refreshList.setLoadingListener(new PuRefreshList.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh asks the presenter for the first page (loadMore false); onLoadMore
                // asks for the next page.
                search(false);
            }

            @Override
            public void onLoadMore() {
                search(true);
            }
        });
        // Starts the first load as soon as the screen is built.
        refreshList.startRefreshing(true);
    }

    View.OnClickListener statusOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v instanceof TextView) {
                // The stats key is built by appending the tapped label's text to a fixed prefix.
                stats(CommonStats.客户列表_状态面板_+((TextView) v).getText());
            }
            refreshList.startRefreshing(true);
        }
    };

    private void search(boolean loadMore) {
        if (!ViewUtils.notLoginIntercept(this))
            return;
        if (presenter == null)
            return;
        // The keyword is trimmed before it is sent. The status filter comes from getChooseStatus
        // as a comma-separated string.
        String keyword = searchEdit.getText().toString().trim();
        presenter.search(loadMore, isHistoryCheckBox.isChecked(), isNewCheckBox.isChecked(), keyword, getChooseStatus());
    }

    void clickSearchButton() {
        if (!TextUtils.isEmpty(searchEdit.getText())) {
            stats(CommonStats.客户列表_搜索按钮);
            refreshList.startRefreshing(true);
        }
    }

    void doHistoryButton() {
        refreshList.startRefreshing(true);
        stats(CommonStats.客户列表_历史记录按钮);
    }

    void doNewestButton() {
        refreshList.startRefreshing(true);
        stats(CommonStats.客户列表_最新按钮);
    }

    /**
     * Counts back presses for the double-press exit. It is reset to 0 by a task posted 800 ms
     * after the first press.
     */
    int quitCount = 0;

    @Override
    public boolean onBackKeyInterrupt() {
        // The first press only shows a toast and arms the counter. A second press within 800 ms
        // leaves through onPageBack.
        if (quitCount == 0) {
            toast(R.string.double_click_exit);
            quitCount++;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    quitCount = 0;
                }
            }, 800);
            return true;
        }
        onPageBack();
        return super.onBackKeyInterrupt();
    }

    void clickToCollapse(View view) {
        // A rotation of 180 marks the panel as expanded. Children from index 4 on are hidden or
        // shown, and the first four are always visible. For example, with 7 children, collapsing
        // hides indexes 4 to 6.
        boolean isCollapse = view.getRotation() == 180;
        view.setRotation(isCollapse ? 0 : 180);
        for (int i = 0; i < statusPanel.getChildCount(); i++) {
            if (i >= 4) {
                statusPanel.getChildAt(i).setVisibility(isCollapse ? View.GONE : View.VISIBLE);
            }
        }
        stats(isCollapse?CommonStats.客户列表_状态面板_收起:CommonStats.客户列表_状态面板_展开);
    }

    String getChooseStatus() {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < statusPanel.getChildCount(); i++) {
            CheckBox btn = (CheckBox) statusPanel.getChildAt(i);
            if (btn.isChecked()) {
                // Each checked box adds its label's index in R.array.status, followed by a comma.
                stringBuilder.append(Utils.findIndexByText(statusTextArr, Utils.text(btn)));
                stringBuilder.append(",");
            }
        }
        String status = stringBuilder.toString();
        if (status.length() > 0) {
            // Removes the trailing comma. For example, checked labels at indexes 1 and 3 give
            // "1,3", and no checked boxes give "".
            status = status.substring(0, status.length() - 1);
        }
        return status;
    }

    @Override
    public void showCustomerList(List<Customer> data, int page) {
        refreshList.refreshComplete();
        refreshList.loadMoreComplete();
        // Page 1 replaces the rows, and the empty view is judged from the new data. Later pages
        // are appended.
        if (page == 1) {
            handleEmptyView(data);
            adapter.clearData();
        }
        // The history checkbox state goes to the adapter with each batch.
        adapter.addData(data, isHistoryCheckBox.isChecked());
        adapter.notifyDataSetChanged();
        KeyBoardUtils.hide(mActivity, searchEdit);
    }

    @Override
    public void showFail(String msg) {
        // Both indicators are stopped, because the failed request may have been a refresh or a
        // load-more.
        refreshList.refreshComplete();
        refreshList.loadMoreComplete();
        toast(msg);
    }

    @Subscribe
    public void onEventMainThread(CommonEvent.CrmModifyCustomerInfoEvent event) {
        if (adapter != null) {
            // Keeps the row current after the customer was edited on another screen.
            adapter.modifyCustomer(event.customer);
        }
    }

    @Subscribe
    public void onEventMainThread(CommonEvent.AddStatusRecordEvent event) {
        if (adapter != null) {
            // Updates the latest status on the matching customer's row, using the event posted by
            // CrmAddStatusRecordActivity.
            adapter.modifyLatestStatusRecord(event.customerId, event.statusRecord);
        }
    }

    @Subscribe
    public void onEventMainThread(CommonEvent.CallEndBroadcastEvent event) {
        // Only the instance that is topActivity reacts.
        if (this != topActivity) return;
        // The work is moved to the UI thread because Otto delivers the event on the thread that
        // posted it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (Constant.currCallCustomer != null) {
                    // Opens the record list first and then the add screen, so the add screen sits
                    // on top. currCallCustomer is then cleared so the same call is not handled
                    // twice.
                    ActivityLauncher.toCrmStatusRecordListActivity(mActivity, Constant.currCallCustomer, "");
                    ActivityLauncher.toCrmAddStatusRecordActivity(mActivity, Constant.currCallCustomer.getId());
                    Constant.currCallCustomer = null;
                }
            }
        });
    }
}
