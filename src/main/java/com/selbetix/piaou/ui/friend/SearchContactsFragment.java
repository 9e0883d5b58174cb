/*
 * Provides an overlay that filters the host ContactsActivity's user list by a typed keyword. Text
 * changes, the keyboard search action and the done button all run doSearch. doSearch matches
 * phone, memo, real name or company by substring and fills the adapter, and a blank keyword hides
 * the results. show and hide toggle the overlay's root view, and hide also resets the text and
 * results and closes the keyboard.
 */
package com.selbetix.piaou.ui.friend;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.ui.BaseFragment;
import com.selbetix.piaou.ui.friend.adapter.ContactAdapter;
import com.selbetix.piaou.utils.KeyBoardUtils;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.widget.decoration.SmallLineDecoration;
import com.selbetix.piaou.widget.indexable.IndexableRecyclerView;
import com.selbetix.piaou.widget.listener.BaseTextWatcher;
import com.selbetix.piaou.widget.view.SearchClearableEditText;

import java.util.ArrayList;
import java.util.List;

public class SearchContactsFragment extends BaseFragment{

    SearchClearableEditText mClearableEditText;

    IndexableRecyclerView searchResultList;

    ContactAdapter friendAdapter;

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_search_contacts);
        initView();
    }

    public void initView() {
        friendAdapter = new ContactAdapter();
        searchResultList.setLayoutManager(new GridLayoutManager(mActivity, 1));
        searchResultList.addItemDecoration(new SmallLineDecoration());
        searchResultList.setAdapter(friendAdapter);
        // Searches on every edit with the untrimmed text, so a leading space is part of the
        // keyword here but not in the search action or the done button.
        mClearableEditText.addTextChangedListener(new BaseTextWatcher(){
            @Override
            public void afterTextChanged(Editable s) {
                doSearch(s.toString());
            }
        });
        mClearableEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Consumes only the search action with non-empty text; other actions return false
                // and keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH && !TextUtils.isEmpty(mClearableEditText.getText())) {
                    doSearch(mClearableEditText.getText().toString().trim());
                    CommonStats.stats(mActivity, CommonStats.通讯录_本地搜索_确定);
                    KeyBoardUtils.hide(mActivity, mClearableEditText);
                    return true;
                }
                return false;
            }
        });
        // Tapping the overlay background closes it only while no results list is shown.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(searchResultList.getVisibility()==View.GONE)
                    hide();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        KeyBoardUtils.hide(mActivity, mClearableEditText);
    }

    void clickSearchBack() {
        hide();
    }

    void clickSearchDone() {
        doSearch(mClearableEditText.getText().toString().trim());
        KeyBoardUtils.hide(mActivity, mClearableEditText);
        CommonStats.stats(mActivity, CommonStats.通讯录_本地搜索_确定);
    }

    /**
     * Returns early when Utils.isEmpty reports the host list empty, and leaves the overlay as it
     * was.
     */
    private void doSearch(String kw) {
        // The host must be a ContactsActivity, or this cast throws.
        List<UserInfo> userInfoList = ((ContactsActivity) getActivity()).getUserInfos();
        if (Utils.isEmpty(userInfoList)) {
            return;
        }
        searchResultList.setVisibility(View.VISIBLE);
        friendAdapter.clearUserInfos();
        // A blank keyword clears the adapter and hides both the results and the empty text; hide
        // takes this path too when it empties the field and the host list is not empty.
        if (kw == null || kw.trim().length() == 0) {
            friendAdapter.notifyDataSetChanged();
            emptyText.setVisibility(View.GONE);
            searchResultList.setVisibility(View.GONE);
            return;
        }
        List<UserInfo> finalList = new ArrayList<>();
        // Checks fields in the order phone, memo, real name, company with else-if, so a user who
        // matches several is added once. The contains check is case-sensitive; for example,
        // keyword 138 matches any phone number containing 138.
        for (UserInfo userInfo : userInfoList) {
            if(userInfo==null){
                continue;
            }
            if(!TextUtils.isEmpty(userInfo.getPhone())&&userInfo.getPhone().contains(kw)){
                finalList.add(userInfo);
            }else if(!TextUtils.isEmpty(userInfo.getMemo())&&userInfo.getMemo().contains(kw)){
                finalList.add(userInfo);
            }else if(!TextUtils.isEmpty(userInfo.getRealname())&&userInfo.getRealname().contains(kw)){
                finalList.add(userInfo);
            }else if(!TextUtils.isEmpty(userInfo.getCompany())&&userInfo.getCompany().contains(kw)){
                finalList.add(userInfo);
            }
        }
        friendAdapter.addUserInfos(finalList);
        friendAdapter.notifyDataSetChanged();
        handleEmptyView(finalList);
    }

    /**
     * True only when the root view exists and is visible.
     */
    public boolean isShow(){
        if(contentView!=null&&contentView.getVisibility()==View.VISIBLE){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Opens with the results list hidden until the first search, and does nothing before the view
     * exists.
     */
    public void show(){
        if(contentView!=null){
            mClearableEditText.requestFocus();
            KeyBoardUtils.show(getActivity(), mClearableEditText);
            contentView.setVisibility(View.VISIBLE);
            searchResultList.setVisibility(View.GONE);
        }
    }
    public void hide(){
        if(contentView!=null){
            // Sets the translucent dark background and clears the text, results and empty view so
            // the next show starts blank.
            contentView.setBackgroundColor(0x77000000);
            contentView.setVisibility(View.GONE);
            mClearableEditText.setText("");
            friendAdapter.clearUserInfos();
            friendAdapter.notifyDataSetChanged();
            searchResultList.setVisibility(View.GONE);
            if(emptyText!=null){
                emptyText.setVisibility(View.GONE);
            }
            KeyBoardUtils.hide(getActivity(), mClearableEditText);
        }
    }
}
