/*
 * A search overlay for picking a bank by name, which its host activity shows and hides in place.
 * Each text change or search key press goes through doSearch, which either clears the adapter or
 * shows the list and asks the presenter; the presenter answers through showBankSearchSuccess. The
 * keywords field is shared between doSearch and that callback. The done button hands the typed
 * text back to the host by casting it to BillingInformationActivity, so this overlay must only be
 * hosted there. show and hide both act only once contentView exists.
 */
package com.selbetix.piaou.ui.fund;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.BankSearch;
import com.selbetix.piaou.ui.BaseFragment;
import com.selbetix.piaou.ui.fund.adapter.SearchBankAdapter;
import com.selbetix.piaou.ui.fund.contract.BankSearchContract;
import com.selbetix.piaou.ui.fund.presenter.BankSearchPresenter;
import com.selbetix.piaou.utils.KeyBoardUtils;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.utils.ViewUtils;
import com.selbetix.piaou.widget.PuRefreshList;
import com.selbetix.piaou.widget.listener.BaseTextWatcher;
import com.selbetix.piaou.widget.view.SearchClearableEditText;

import java.util.List;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * 描述：搜索银行Fragment
 */

public class BankSearchFragment extends BaseFragment implements BankSearchContract.View {

    @BindView(R.id.search_input)
    SearchClearableEditText mClearableEditText;

    @BindView(R.id.refresh_list)
    PuRefreshList refreshList;

    SearchBankAdapter searchBankAdapter;

    BankSearchContract.Presenter presenter;

    private String keywords;

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_search_bank);
        presenter = new BankSearchPresenter(this);
        // initView works on the bound views and contentView, so it has to run after
        // setContentView.
        initView();
    }

    public void initView() {

        searchBankAdapter = new SearchBankAdapter(this);

        ViewUtils.initRefreshList(refreshList, searchBankAdapter);

       // Refreshing and loading more are turned off, so the list only changes through doSearch.
       refreshList.setEnabled(false);
       refreshList.setNoMore(true);

        mClearableEditText.addTextChangedListener(new BaseTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                // Every edit starts a search. Clearing the field sends an empty string, and
                // doSearch turns that into an empty list rather than a request.
                if (!TextUtils.isEmpty(editable)) {
                    doSearch(editable.toString().trim());
                } else {
                    doSearch("");
                }
            }
        });

        mClearableEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    // An empty field falls through to false, so the search key gets the default
                    // editor handling.
                    if (!TextUtils.isEmpty(mClearableEditText.getText())) {
                        doSearch(mClearableEditText.getText().toString().trim());
                        return true;
                    }
                }
                return false;
            }
        });

        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the overlay background only closes it when neither the result list nor
                // the empty text is showing.
                if(refreshList.getVisibility() == View.GONE && emptyText != null && emptyText.getVisibility() == View.GONE) {
                    KeyBoardUtils.hide(getActivity(), mClearableEditText);
                    hide();
                }
            }
        });
    }

    @OnClick({R.id.search_back})
    void clickSearchBack() {
        hide();
    }

    private void doSearch(final String keywords) {
        // This is stored before the empty check, so the success callback always labels its results
        // with the latest keyword. That keyword may be newer than the request the results came
        // from.
        this.keywords = keywords;
        if(Utils.isEmpty(keywords)){
            searchBankAdapter.clearDataList();
            searchBankAdapter.notifyDataSetChanged();
            return;
        }

        // The background changes while results are visible. hide() sets it back.
        contentView.setBackgroundColor(0xffeeeeee);
        refreshList.setVisibility(View.VISIBLE);
        presenter.getBankSearch(keywords);
    }

    @Override
    public void showBankSearchSuccess(List<BankSearch> dataList) {
        searchBankAdapter.clearDataList();
        // The list is cleared first, so each response replaces the previous results instead of
        // adding to them.
        searchBankAdapter.addDataList(dataList, keywords);
        searchBankAdapter.notifyDataSetChanged();
    }

    @Override
    public void getBankSearchFail(String message) {

    }


    public void show(String keywords) {
        if(contentView!=null) {
            refreshList.setVisibility(View.GONE);
            if(Utils.isNotEmpty(keywords)) {
                // setText fires the text watcher. For example, show("Bank") hides the list, then
                // the watcher calls doSearch("Bank"), which makes the list visible again and sends
                // a request.
                mClearableEditText.setText(keywords);
            }
            mClearableEditText.requestFocus();
            KeyBoardUtils.show(getActivity(),mClearableEditText);
            contentView.setVisibility(View.VISIBLE);
        }
    }

    public boolean isShow() {
        return contentView != null && contentView.getVisibility() == View.VISIBLE;
    }

    public void hide() {
        if(contentView != null) {
            contentView.setBackgroundColor(0x77000000);
            contentView.setVisibility(View.GONE);
            // Clearing the text also fires the watcher, which calls doSearch("") and resets
            // keywords.
            mClearableEditText.setText("");
            searchBankAdapter.clearDataList();
            searchBankAdapter.notifyDataSetChanged();
            refreshList.setVisibility(View.GONE);
            if(emptyText != null){
                emptyText.setVisibility(View.GONE);
            }
            KeyBoardUtils.hide(getActivity(), mClearableEditText);
        }
    }

    @OnClick({R.id.search_done})
    void clickSearchDone() {
        ((BillingInformationActivity)getActivity()).setBankInfo(new BankSearch(mClearableEditText.getText().toString(),""));
        // The typed text goes back as the bank full name with an empty bank number, so setBankInfo
        // also clears the bank number field.
        hide();
    }

}
