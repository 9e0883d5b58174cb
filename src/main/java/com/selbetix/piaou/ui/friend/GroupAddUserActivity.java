/*
 * Lets the user pick friends from a searchable contact list and adds them to an existing group.
 * The group id and the current member ids arrive as intent extras. The friend list comes from the
 * local database when contacts are already synced; otherwise ContactsPresenter fetches it and
 * delivers it to syncFriendListResult. The done button, bound by the view binding, calls
 * createGroup. createGroup collects the checked users into a comma-separated id string and a
 * display string of names, then asks GroupAddUserPresenter to add them. On success
 * showGroupAddUser sends an invitation message to the group, posts bus events and closes the
 * screen.
 */
package com.selbetix.piaou.ui.friend;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.chat.EMMessage;
import com.squareup.otto.Subscribe;
import com.selbetix.piaou.BusProvider;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.GroupItem;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.event.CommonEvent;
import com.selbetix.piaou.storage.db.UserInfoDbService;
import com.selbetix.piaou.storage.pref.CommonPreferences;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.ui.chat.ChatUtils;
import com.selbetix.piaou.ui.chat.contract.GroupAddUserContract;
import com.selbetix.piaou.ui.chat.presenter.GroupAddUserPresenter;
import com.selbetix.piaou.ui.friend.adapter.CreateGroupAdapter;
import com.selbetix.piaou.ui.friend.contract.ContactsContract;
import com.selbetix.piaou.ui.friend.presenter.ContactsPresenter;
import com.selbetix.piaou.utils.KeyBoardUtils;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.widget.indexable.IndexableRecyclerView;
import com.selbetix.piaou.widget.listener.BaseTextWatcher;
import com.selbetix.piaou.widget.view.SearchClearableEditText;

import java.util.ArrayList;
import java.util.List;

//添加群成员
public class GroupAddUserActivity extends BaseActivity implements ContactsContract.View, GroupAddUserContract.View {

    IndexableRecyclerView contactRecyclerView;
    LinearLayout createFocusLayout;
    SearchClearableEditText createSearchInput;
    TextView groupContact;
    ContactsContract.Presenter presenter;
    /**
     * Replaced in onCreate by the intent extra, which is null when the extra is absent.
     */
    ArrayList<Integer> groupNumerIds = new ArrayList<>();
    CreateGroupAdapter createGroupAdapter;//通讯录列表适配器
    GroupAddUserContract.Presenter groupAddUserPresenter;
    List<UserInfo> userInfos = new ArrayList<>(); //通讯录
    List<UserInfo> checkUserInfos = new ArrayList<>(); //已选的人脉
    SearchContactsFragment searchContactsFragment;
    public static String GROUP_ID = "GROUP_ID";
    public static String GROUP_NUMBER_IDS = "GROUP_NUMBER_IDS";
    /**
     * Written by createGroup and read by showGroupAddUser, so it holds the names of the most
     * recent add request.
     */
    String groupName = "";
    /**
     * Falls back to 0 when the intent carries no group id.
     */
    long groupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_group);
        // Both presenters are created before initData, which may call presenter.syncFriendList at
        // once.
        presenter = new ContactsPresenter(this);
        groupAddUserPresenter = new GroupAddUserPresenter(this);
        groupNumerIds = getIntent().getIntegerArrayListExtra(GROUP_NUMBER_IDS);
        groupId = getIntent().getLongExtra(GROUP_ID, 0);
        initView();
        initData();
    }

    public void initView() {
        // Reuses the create-group title and layout, so the screen looks like group creation.
        toolbar.setTitle(R.string.create_group);
        createGroupAdapter = new CreateGroupAdapter();
        createGroupAdapter.addModel(groupNumerIds, 1);
        contactRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 1));
        contactRecyclerView.setAdapter(createGroupAdapter);
        // Every edit in the search box reruns the search over the whole loaded list.
        createSearchInput.addTextChangedListener(new BaseTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                doSearch(s.toString());
            }
        });
    }

    public void initData() {
        createGroupAdapter.clearUserInfos();
        // Until contacts have been synced, the list is filled asynchronously through
        // syncFriendListResult behind a progress dialog; after that it is read straight from the
        // database.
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

    /**
     * At most 60 users can be selected; the check runs before the progress dialog, so a rejected
     * request shows only the toast. For checked users with ids 12 and 34 named A and B, userIds
     * becomes "12,34" and groupName becomes "A、B".
     */
    void createGroup() {//添加人脉
        checkUserInfos.clear();
        checkUserInfos.addAll(createGroupAdapter.getCheckDatas());
        if (checkUserInfos.size() > 60) {
            Toast.makeText(this, getString(R.string.boxing_max_add_user, 60), Toast.LENGTH_SHORT).show();
            return;
        }
        showProgressDialog();
        String userIds = "";
        groupName = "";
        for (int i = 0; i < checkUserInfos.size(); i++) {
            UserInfo ui = checkUserInfos.get(i);
            if (TextUtils.isEmpty(userIds)) {
                userIds = ui.getId() + "";
            } else {
                userIds += "," + ui.getId();
            }
            if (TextUtils.isEmpty(groupName)) {
                groupName = ui.getRealname();
            } else {
                groupName += "、" + ui.getRealname();
            }
        }
        groupAddUserPresenter.groupAddUser(groupId, userIds);
    }

    @Override
    public boolean onBackKeyInterrupt() {
        if (null != searchContactsFragment) {
            if (searchContactsFragment.isShow()) {
                searchContactsFragment.hide();
                return true;
            }
        }
        return super.onBackKeyInterrupt();
    }

    @Override
    public void syncFriendListResult(List<UserInfo> infos) {
        userInfos = infos;
        dismissProgressDialog();
        createGroupAdapter.addUserInfos(infos);
        createGroupAdapter.notifyDataSetChanged();
        handleEmptyView(infos);
    }

    @Subscribe
    @SuppressWarnings("unused")
    public void onEventMainThread(CommonEvent.RefreshMemoEvent event) {
        refreshData();
    }

    @Subscribe
    @SuppressWarnings("unused")
    public void onEventMainThread(CommonEvent.DeleteFriendEvent event) {
        refreshData();
    }

    /**
     * Rebuilds the list from the database after a memo change or a friend deletion, and hides the
     * search fragment so it cannot show stale results.
     */
    private void refreshData() {
        userInfos = UserInfoDbService.getFriendList();
        if (null != createGroupAdapter) {
            createGroupAdapter.clearUserInfos();
            createGroupAdapter.addUserInfos(userInfos);
            createGroupAdapter.notifyDataSetChanged();
            handleEmptyView(userInfos);
        }
        if (null != searchContactsFragment) {
            searchContactsFragment.hide();
        }
    }

    /**
     * Returns the activity's own list, not a copy.
     */
    public List<UserInfo> getUserInfos() {
        return userInfos;
    }

    /**
     * Nothing is searched when no contacts are loaded.
     */
    private void doSearch(String searchStr) {
        if (Utils.isEmpty(userInfos)) return;
        // The checked users are captured before the adapter is cleared and reapplied with
        // addCheckDatas after it is refilled, so selections survive changes to the query.
        checkUserInfos.clear();
        checkUserInfos.addAll(createGroupAdapter.getCheckDatas());//保留已选的人脉
        groupContact.setVisibility(android.view.View.VISIBLE);
        createGroupAdapter.clearUserInfos();
        // A null or blank query restores the full list, hides the header, moves focus off the
        // search box and hides the keyboard.
        if (null == searchStr || searchStr.trim().length() == 0) {
            createGroupAdapter.addUserInfos(userInfos);
            createGroupAdapter.addCheckDatas(checkUserInfos);
            createGroupAdapter.notifyDataSetChanged();
            createFocusLayout.requestFocus();
            groupContact.setVisibility(android.view.View.GONE);
            handleEmptyView(userInfos);
            KeyBoardUtils.hide(this, createSearchInput);
            return;
        }
        List<UserInfo> searchList = new ArrayList<>();
        for (UserInfo u : userInfos) {
            if (u == null) continue;
            String phone = u.getPhone();
            String memo = u.getMemo();
            String realname = u.getRealname();
            String company = u.getCompany();
            // Case-sensitive substring match of the untrimmed query against phone, memo, real name
            // and company; for example, "138" matches a phone of "13800000000". Trimming only
            // decides whether the query counts as empty.
            if ((!TextUtils.isEmpty(phone) && phone.contains(searchStr))
                    || (!TextUtils.isEmpty(memo) && memo.contains(searchStr))
                    || (!TextUtils.isEmpty(realname) && realname.contains(searchStr))
                    || (!TextUtils.isEmpty(company) && company.contains(searchStr))) {
                searchList.add(u);
            }
        }
        createGroupAdapter.addUserInfos(searchList);
        createGroupAdapter.addCheckDatas(checkUserInfos);
        createGroupAdapter.notifyDataSetChanged();
        handleEmptyView(searchList);
    }

    @Override
    public void showGroupAddUser(GroupItem data) {
        String content = UserInfoDbService.getCurrentUser().getRealname() + "邀请" + groupName + "加入群聊";
        EMMessage emMessage = ChatUtils.sendGroupSystemMessage(content, data.getHxGroupId());
        ChatUtils.setPushContent(emMessage, content);
        ArrayList<EMMessage> emMessages = new ArrayList<>(1);
        emMessages.add(emMessage);
        BusProvider.post(new CommonEvent.NewMessageEvent(emMessages));
        BusProvider.post(new CommonEvent.GroupAddUserEvent());
        finish();
    }
}
