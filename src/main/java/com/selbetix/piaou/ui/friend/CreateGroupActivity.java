/*
 * Lets the user tick friends and create a group chat with them. The friend list loads as on the
 * contacts screen: from the database once contacts are synced, otherwise through
 * ContactsPresenter. The search box filters that list locally through doSearch and keeps the
 * ticked set. createGroup joins the ticked users' ids and names into a request to
 * GroupAddPresenter. Its answer arrives in showGroupAdd, which sends an invite system message,
 * opens the group chat and finishes with RESULT_OK. Otto memo and delete events reload the list
 * from the database.
 */
package com.selbetix.piaou.ui.friend;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.chat.EMConversation;
import com.squareup.otto.Subscribe;
import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.GroupItem;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.event.CommonEvent;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.storage.db.UserInfoDbService;
import com.selbetix.piaou.storage.pref.CommonPreferences;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.ui.chat.ChatUtils;
import com.selbetix.piaou.ui.friend.adapter.CreateGroupAdapter;
import com.selbetix.piaou.ui.friend.contract.ContactsContract;
import com.selbetix.piaou.ui.friend.contract.GroupAddContract;
import com.selbetix.piaou.ui.friend.presenter.ContactsPresenter;
import com.selbetix.piaou.ui.friend.presenter.GroupAddPresenter;
import com.selbetix.piaou.utils.KeyBoardUtils;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.utils.ViewUtils;
import com.selbetix.piaou.widget.indexable.IndexableRecyclerView;
import com.selbetix.piaou.widget.listener.BaseTextWatcher;
import com.selbetix.piaou.widget.view.SearchClearableEditText;

import java.util.ArrayList;
import java.util.List;

public class CreateGroupActivity extends BaseActivity implements ContactsContract.View, GroupAddContract.View {
    IndexableRecyclerView contactRecyclerView;
    TextView groupContact;
    SearchClearableEditText createSearchInput;
    LinearLayout createFocusLayout;

    ContactsContract.Presenter presenter;
    GroupAddContract.Presenter groupAddPresenter;
    CreateGroupAdapter createGroupAdapter;
    /**
     * The full friend list. Search results are built from it and never replace it.
     */
    List<UserInfo> userInfos = new ArrayList<>();
    /**
     * Ticked users, copied from the adapter before its rows are cleared and handed back through
     * addCheckDatas.
     */
    List<UserInfo> checkUserInfos = new ArrayList<>();
    SearchContactsFragment searchContactsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_create_group);
        presenter = new ContactsPresenter(this);
        groupAddPresenter = new GroupAddPresenter(this);
        initView();
        initData();
    }

    public void initView() {
        toolbar.setTitle(R.string.create_group);
        createGroupAdapter = new CreateGroupAdapter();
        contactRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 1));
        contactRecyclerView.setAdapter(createGroupAdapter);
        // Every text change runs doSearch, including one that empties the box.
        createSearchInput.addTextChangedListener(new BaseTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                doSearch(editable.toString());
            }
        });
    }

    public void initData() {
        createGroupAdapter.clearUserInfos();
        if (!CommonPreferences.getInstance().isSyncContacts()) {
            showProgressDialog();
            presenter.syncFriendList();
        } else {
            userInfos = UserInfoDbService.getFriendList();
            createGroupAdapter.addUserInfos(userInfos);
            createGroupAdapter.notifyDataSetChanged();
            handleEmptyView(userInfos);
        }

    }

    void createGroup() {

        checkUserInfos.clear();
        checkUserInfos.addAll(createGroupAdapter.getCheckDatas());

        // If nothing is ticked, a toast is shown and no request is sent.
        if (checkUserInfos.size() < 1) {
            Toast.makeText(this, "至少选择一个人发起群聊！", Toast.LENGTH_SHORT).show();
            return;
        }

        showProgressDialog();
        String userIdsStr = "";
        String groupName = "";
        // Ids are joined by commas and names by 、. For example, ticked ids 7 and 9 named A and B
        // give "7,9" and "A、B".
        for (int i = 0; i < checkUserInfos.size(); i++) {
            UserInfo userInfo = checkUserInfos.get(i);
            userIdsStr = TextUtils.isEmpty(userIdsStr) ? userInfo.getId() + "" : userIdsStr + "," + userInfo.getId();
            groupName = TextUtils.isEmpty(groupName) ? userInfo.getRealname() : groupName + "、" + userInfo.getRealname();
        }
        // The creator's name goes after the ticked names, so the example becomes "A、B、C" for
        // creator C. The creator's id is not added to userIdsStr.
        groupName = groupName + "、" + UserInfoDbService.getCurrentUser().getRealname();
        // The joined name is passed as both the second and the third argument.
        groupAddPresenter.groupAdd("", groupName, groupName, userIdsStr);

    }

    @Override
    public boolean onBackKeyInterrupt() {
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
        createGroupAdapter.addUserInfos(userInfos);
        createGroupAdapter.notifyDataSetChanged();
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

    /**
     * Reloads from the database and ignores the event's contents. The adapter check covers events
     * that arrive before initView has run.
     */
    private void refreshData() {
        userInfos = UserInfoDbService.getFriendList();
        if (createGroupAdapter != null) {
            createGroupAdapter.clearUserInfos();
            createGroupAdapter.addUserInfos(userInfos);
            createGroupAdapter.notifyDataSetChanged();
            handleEmptyView(userInfos);
        }

        if (searchContactsFragment != null) {
            searchContactsFragment.hide();
        }
    }

    public List<UserInfo> getUserInfos() {
        return userInfos;
    }

    private void doSearch(String key) {
        // When Utils.isEmpty reports no friends loaded, there is nothing to filter and the input
        // is ignored.
        if (Utils.isEmpty(userInfos))
            return;

        // Ticks are captured before the rows are cleared and restored after refilling, so they
        // survive narrowing and widening the search.
        checkUserInfos.clear();
        checkUserInfos.addAll(createGroupAdapter.getCheckDatas());
        // groupContact stays visible while a search term is present and is hidden again when the
        // box is blank.
        groupContact.setVisibility(View.VISIBLE);
        createGroupAdapter.clearUserInfos();
        // A blank or whitespace-only key restores the full list, moves focus off the input and
        // hides the keyboard.
        if (key == null || key.trim().length() == 0) {
            createGroupAdapter.addUserInfos(userInfos);
            createGroupAdapter.addCheckDatas(checkUserInfos);
            createGroupAdapter.notifyDataSetChanged();
            createFocusLayout.requestFocus();
            groupContact.setVisibility(View.GONE);
            handleEmptyView(userInfos);
            KeyBoardUtils.hide(this, createSearchInput);
            return;
        }

        List<UserInfo> resultUserInfos = new ArrayList<>();
        for (UserInfo info : userInfos) {
            // Null entries are skipped. A row matches when its phone, memo, real name or company
            // contains the key as a case-sensitive substring; key "an" matches the name "Dan" but
            // not "AN".
            if (info == null) {
                continue;
            }
            if ((!TextUtils.isEmpty(info.getPhone()) && info.getPhone().contains(key)) ||
                    (!TextUtils.isEmpty(info.getMemo()) && info.getMemo().contains(key)) ||
                    (!TextUtils.isEmpty(info.getRealname()) && info.getRealname().contains(key)) ||
                    (!TextUtils.isEmpty(info.getCompany()) && info.getCompany().contains(key)))
                resultUserInfos.add(info);
        }
        createGroupAdapter.addUserInfos(resultUserInfos);
        createGroupAdapter.addCheckDatas(checkUserInfos);
        createGroupAdapter.notifyDataSetChanged();
        // The empty view follows the filtered result, so a search with no hits shows it even when
        // friends exist.
        handleEmptyView(resultUserInfos);
    }

    @Override
    public void showGroupAdd(GroupItem item) {
        UserInfo userInfo = UserInfoDbService.getCurrentUser();
        // Strips "、" plus the current user's name from the group name, so "A、B、C" becomes "A、B" in
        // the invite text. replace matches that name as literal text.
        ChatUtils.sendGroupSystemMessage(userInfo.getRealname() + "邀请" +
                item.getGroupName().replace("、" + userInfo.getRealname(), "") + "加入群聊",
                item.getHxGroupId());
        // The invite message above is sent before this check. If the check returns false, the
        // method returns with the activity still open and no result set.
        if (!ViewUtils.notLoginIntercept(this))
            return;

        ActivityLauncher.toChatActivity(this, item.getHxGroupId(),
                EMConversation.EMConversationType.GroupChat);
        CommonStats.stats(this, CommonStats.消息_聊天会话_群聊);

        // RESULT_OK is set before finish so the caller gets it when this screen closes.
        setResult(RESULT_OK);
        finish();
    }
}
