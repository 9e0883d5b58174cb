/*
 * Shows the user's friends in an indexable list and opens group chats, contact search and friend
 * grouping. onCreate builds the presenter, then initView creates the adapter before initData fills
 * it, so the adapter exists before any data arrives. Once the contacts-synced preference is set,
 * the list is read straight from UserInfoDbService. Before that, the presenter's syncFriendList
 * fetches it and answers through syncFriendListResult. Otto events for memo changes and friend
 * deletion reload the list from the database and hide the search fragment.
 */
package com.selbetix.piaou.ui.friend;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;

import com.squareup.otto.Subscribe;
import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.event.CommonEvent;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.storage.db.UserInfoDbService;
import com.selbetix.piaou.storage.pref.CommonPreferences;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.ui.friend.adapter.ContactAdapter;
import com.selbetix.piaou.ui.friend.contract.ContactsContract;
import com.selbetix.piaou.ui.friend.presenter.ContactsPresenter;
import com.selbetix.piaou.widget.decoration.SmallLineDecoration;
import com.selbetix.piaou.widget.indexable.IndexableRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录
 */
public class ContactsActivity extends BaseActivity implements ContactsContract.View {

    /**
     * Assigned by ContactsActivity_ViewBinding and set back to null by its unbind.
     */
    IndexableRecyclerView indexableRecyclerView;

    ContactsContract.Presenter presenter;
    ContactAdapter contactAdapter;
    /**
     * The list currently shown. Each load replaces it rather than changing it, and getUserInfos
     * hands it out.
     */
    List<UserInfo> userInfos = new ArrayList<>();
    /**
     * Created on the first search click. It stays null if adding it throws, so the next click
     * tries again.
     */
    SearchContactsFragment searchContactsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_contacts);
        presenter = new ContactsPresenter(this);
        initView();
        initData();
    }

    public void initView() {
        toolbar.setTitle(R.string.address_book);
        contactAdapter = new ContactAdapter();
        indexableRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 1));
        indexableRecyclerView.addItemDecoration(new SmallLineDecoration());
        indexableRecyclerView.setAdapter(contactAdapter);
    }

    public void initData() {
        showProgressDialog();
        // This Runnable dismisses the dialog after 2000 ms, whichever branch below runs. The
        // Handler posts to the looper of the thread running onCreate.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
            }
        }, 2000);
        // Clearing first keeps the later addUserInfos calls, here or in syncFriendListResult, from
        // stacking on rows already shown.
        contactAdapter.clearUserInfos();
        // Until contacts are marked as synced, the list is fetched through the presenter; after
        // that it comes from the local database.
        if (!CommonPreferences.getInstance().isSyncContacts()) {
            showProgressDialog();
            presenter.syncFriendList();
        } else {
            userInfos = UserInfoDbService.getFriendList();
            contactAdapter.addUserInfos(userInfos);
            contactAdapter.notifyDataSetChanged();
            handleEmptyView(userInfos);
        }
    }

    void clickGroupList() {
        ActivityLauncher.toGroupListActivity(mActivity);
        stats(CommonStats.通讯录_群聊);
    }

    void clickToSearchText() {
        if (searchContactsFragment == null) {
            try {
                searchContactsFragment = new SearchContactsFragment();
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.search_contacts_fragment_container, searchContactsFragment)
                        .commit();
            } catch (Throwable t) {
                t.printStackTrace();
                searchContactsFragment = null;
            }
        } else
            searchContactsFragment.show();
        stats(CommonStats.通讯录_搜索);
    }

    void clickToFilterText() {
        ActivityLauncher.toFilterContactsActivity(mActivity);
        stats(CommonStats.通讯录_好友分组);
    }

    @Override
    public boolean onBackKeyInterrupt() {

        // While the search fragment is showing, back closes the search and returns true so the
        // screen stays open.
        if (searchContactsFragment != null && searchContactsFragment.isShow()) {
            searchContactsFragment.hide();
            return true;
        } else
            return super.onBackKeyInterrupt();
    }

    @Override
    public void syncFriendListResult(List<UserInfo> result) {
        userInfos = result;
        dismissProgressDialog();
        // There is no clear here, because initData already cleared the adapter before starting the
        // sync.
        contactAdapter.addUserInfos(userInfos);
        contactAdapter.notifyDataSetChanged();
        handleEmptyView(userInfos);
    }

    @Subscribe
    public void onEventMainThread(CommonEvent.RefreshMemoEvent event) {
        refreshData();
    }

    @Subscribe
    public void onEventMainThread(CommonEvent.DeleteFriendEvent event) {
        refreshData();
    }

    private void refreshData() {
        userInfos = UserInfoDbService.getFriendList();
        // The adapter is null until initView runs, so an event that arrives earlier only updates
        // userInfos.
        if (contactAdapter != null) {
            contactAdapter.clearUserInfos();
            contactAdapter.addUserInfos(userInfos);
            contactAdapter.notifyDataSetChanged();
            handleEmptyView(userInfos);
        }

        // Reloaded rows may no longer match an open search, so the search fragment is hidden.
        if (searchContactsFragment != null) {
            searchContactsFragment.hide();
        }
    }

    /**
     * Returns the field itself, not a copy, so a caller sees a later reload only by calling again.
     */
    public List<UserInfo> getUserInfos() {
        return userInfos;
    }
}
