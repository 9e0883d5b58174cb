/*
 * Shows a group's members in a five-column grid, with a keyword search and a province and city
 * filter. onCreate reads the group id, the owner id and an isHx flag from the intent. When isHx is
 * true, it gets the group from EMClient and asks GroupMembersPresenter for the members. Otherwise
 * GroupQueryPresenter runs first; its callback asks GroupGetUserListPresenter for the users, and
 * that result passes through showGroupGetUserList into userList. userList keeps the full list,
 * which doSearch filters. Otto events for added or deleted members reload the list, and sync
 * events started by userList update the title and reload once more.
 */
package com.selbetix.piaou.ui.chat;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.squareup.otto.Subscribe;
import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.GroupItem;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.event.CommonEvent;
import com.selbetix.piaou.service.UpdateGroupMembersService;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.ui.chat.adapter.GroupMemberAdapter;
import com.selbetix.piaou.ui.chat.contract.GroupGetUserListContract;
import com.selbetix.piaou.ui.chat.contract.GroupMembersContract;
import com.selbetix.piaou.ui.chat.contract.GroupQueryContract;
import com.selbetix.piaou.ui.chat.presenter.GroupGetUserListPresenter;
import com.selbetix.piaou.ui.chat.presenter.GroupMembersPresenter;
import com.selbetix.piaou.ui.chat.presenter.GroupQueryPresenter;
import com.selbetix.piaou.utils.KeyBoardUtils;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.widget.dialog.SelectAreaFilterDialog;
import com.selbetix.piaou.widget.listener.BaseTextWatcher;

import java.util.ArrayList;
import java.util.List;

public class GroupMembersActivity extends BaseActivity implements
        GroupMembersContract.View,
        GroupGetUserListContract.View,
        GroupQueryContract.View {
    /**
     * Intent keys: the group id as a string, the owner id as an int (default -1), and whether the
     * group comes from EMClient (default true).
     */
    public static final String EXTRA_CHAT_GROUP_ID = "EXTRA_CHAT_GROUP_ID";
    public static final String EXTRA_CHAT_GROUP_OWNER_ID = "EXTRA_CHAT_GROUP_OWNER_ID";
    public static final String EXTRA_CHAT_GROUP_IS_HX = "EXTRA_CHAT_GROUP_IS_HX";

    @BindView(R.id.search_edit_text)
    public EditText searchEditText;

    @BindView(R.id.recycler_view)
    public RecyclerView recyclerView;

    @BindView(R.id.toolbar_right_text)
    public TextView toolbarRightText;

    @BindView(R.id.location_text)
    public TextView locationText;

    @BindView(R.id.search_box)
    public View searchBox;

    EMGroup group;
    GroupMemberAdapter adapter;

    GroupMembersContract.Presenter presenter;
    GroupGetUserListContract.Presenter getUserListPresenter;
    GroupQueryContract.Presenter queryPresenter;

    String groupId;
    /**
     * The full member list from the last load. doSearch reads it without changing it. It is null
     * until the first load, and until then doSearch does nothing.
     */
    List<UserInfo> groupMemberList;
    int ownerId;

    /**
     * An empty string means no area filter; the dialog's done callback replaces both values.
     */
    String selectProvince = "";
    String selectCity = "";

    /**
     * Starts true so the first load starts a background sync. It becomes false when a sync result
     * triggers a reload, so that reload does not start another sync.
     */
    boolean isNeedTryToSync = true;
    SelectAreaFilterDialog selectAreaDialog;
    boolean isHx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_members);
        ownerId = getIntent().getIntExtra(EXTRA_CHAT_GROUP_OWNER_ID, -1);
        groupId = getIntent().getStringExtra(EXTRA_CHAT_GROUP_ID);
        // The non-Hx path parses groupId with Long.parseLong, so on that path the id must be a
        // decimal number or the call throws NumberFormatException.
        isHx = getIntent().getBooleanExtra(EXTRA_CHAT_GROUP_IS_HX, true);
        // The dialog is dismissed in userList, so it stays on screen until a member list arrives.
        showProgressDialog();
         if (isHx) {
            presenter = new GroupMembersPresenter(this);
            group = EMClient.getInstance().groupManager().getGroup(groupId);
            presenter.groupMembers(ownerId, groupId);
        } else {
            getUserListPresenter = new GroupGetUserListPresenter(this);
            queryPresenter = new GroupQueryPresenter(this);
            // Only the group query starts here; showGroupQuery then requests the member list.
            queryPresenter.groupQuery(Long.parseLong(groupId));
        }
        // initView runs before any result arrives, so the title is set here only if EMClient
        // already returned the group.
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Subscribe
    public void onEventMainThread(CommonEvent.GroupDelUserEvent event) {
        fresh();
    }

    @Subscribe
    public void onEventMainThread(CommonEvent.GroupAddUserEvent event) {
        fresh();
    }

    /**
     * Repeats the loading steps from onCreate with new presenter objects; the adapter and
     * listeners set up by initView stay in place.
     */
    private void fresh() {
        showProgressDialog();
        if (isHx) {
            presenter = new GroupMembersPresenter(this);
            group = EMClient.getInstance().groupManager().getGroup(groupId);
            presenter.groupMembers(ownerId, groupId);
        } else {
            getUserListPresenter = new GroupGetUserListPresenter(this);
            queryPresenter = new GroupQueryPresenter(this);
            queryPresenter.groupQuery(Long.parseLong(groupId));
        }
    }

    private void initView() {
        if (group != null) {
            toolbar.setTitle("成员列表(" + group.getMemberCount() + "人)");
        }

        adapter = new GroupMemberAdapter();
        adapter.addGroupId(groupId);

        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 5));
        recyclerView.setAdapter(adapter);
        toolbar.scrollToTop(recyclerView);

        searchBox.setVisibility(View.GONE);
        // The search icon toggles the search box; the keyboard opens only when the box becomes
        // visible.
        toolbar.addMenu(1, R.drawable.svg_search_8c8_24dp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchBox.getVisibility()==View.VISIBLE){
                    searchBox.setVisibility(View.GONE);
                    stats(CommonStats.成员列表_搜索按钮_收起);
                }else {
                    searchBox.setVisibility(View.VISIBLE);
                    KeyBoardUtils.show(mActivity, searchEditText);
                    stats(CommonStats.成员列表_搜索按钮_展开);
                }
            }
        });
        // Each edit filters the list again at once.
        searchEditText.addTextChangedListener(new BaseTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                doSearch();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Scrolls of more than 2 px in either direction hide the keyboard; smaller
                // movements are ignored.
                if (Math.abs(dy) > 2) {
                    KeyBoardUtils.hide(mActivity, searchEditText);
                }
            }
        });
    }

    @OnClick(R.id.location_text)
    void clickLocationText() {
        KeyBoardUtils.hide(mActivity, searchEditText);
        // The dialog is built once and the same instance is shown on later taps.
        if (selectAreaDialog != null) {
            selectAreaDialog.show();
            return;
        }
        selectAreaDialog = new SelectAreaFilterDialog(mActivity);
        selectAreaDialog.setData();
        selectAreaDialog.setOnEventListener(new SelectAreaFilterDialog.OnEventListener() {
            @Override
            public void done(String selectProvince, String selectCity) {
                GroupMembersActivity.this.selectProvince = selectProvince;
                GroupMembersActivity.this.selectCity = selectCity;
                locationText.setText(selectProvince + " " + selectCity);
                doSearch();
                CommonStats.stats(mActivity, CommonStats.成员列表_选择城市_确定);
            }
        });
        selectAreaDialog.show();
    }

    @OnTouch(R.id.search_box)
    boolean touchSearchBox() {
        KeyBoardUtils.hide(mActivity, searchEditText);
        // Returning false leaves the touch unconsumed, so other handlers still receive it.
        return false;
    }

    /** 搜索 */
    private void doSearch() {
        // A member matches when its real name is not null and contains the keyword; an empty
        // keyword therefore matches every member with a name.
        List<UserInfo> list = new ArrayList<>();
        if (groupMemberList == null) {
            return;
        }
        String keyword = Utils.text(searchEditText);
        for (UserInfo info : groupMemberList) {
            if (info.getRealname() != null && info.getRealname().contains(keyword)) {
                // The area filter applies only when the chosen province is not empty and not 全国.
                // For example, province A with no city keeps every name match in A, and province A
                // with city B keeps only members whose service province is A and service city is
                // B.
                if (Utils.isNotEmpty(selectProvince) && !selectProvince.equals("全国")) {
                    if (selectProvince.equals(info.getServProv())) {
                        if (Utils.isNotEmpty(selectCity)) {
                            if (selectCity.equals(info.getServCity())) {
                                list.add(info);
                            }
                        } else {
                            list.add(info);
                        }
                    }
                } else {
                    list.add(info);// 未选省份或选了全国时不按地区过滤
                }
            }
        }
        // handleEmptyView gets the filtered list, so a search with no matches shows the empty
        // state.
        handleEmptyView(list);
        adapter.clearDatas();
        adapter.addData(list);
        adapter.notifyDataSetChanged();
    }


    @Override
    public void userList(List<UserInfo> groupMemberList) {
        dismissProgressDialog();
        // Stores the list as given, including any placeholder entries, as the base for later
        // searches.
        this.groupMemberList = groupMemberList;
        // Shows the full list, so a keyword or area still shown in the UI is not applied until
        // doSearch runs again.
        handleEmptyView(groupMemberList);
        adapter.clearDatas();
        adapter.addData(groupMemberList);
        adapter.notifyDataSetChanged();
        //尝试异步同步群成员
        if (isNeedTryToSync) {
            UpdateGroupMembersService.start(mActivity, groupId, true);
        }
    }

    @Subscribe
    public void onEventMainThread(final CommonEvent.SyncGroupMembersEvent event) {
        // Posting through the RecyclerView runs the handling on the main thread.
        recyclerView.post(new Runnable() {
            public void run() {
                // Status 0 keeps the event's group and shows an updating label. Status 1 reloads
                // the list. Any other status is ignored.
                if (event.status == 0) {
                    if (toolbar == null) {
                        return;
                    }
                    group = event.group;
                    toolbarRightText.setText("更新中...");
                } else if (event.status == 1) {
                    //更新列表
                    if (presenter != null && toolbarRightText != null && group != null) {
                        isNeedTryToSync = false; //防止同步的时候，重复加载
                        toolbarRightText.setText("");
                        toolbar.setTitle("成员列表(" + group.getMemberCount() + ")");
                        presenter.groupMembers(ownerId, groupId);
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            // Releases the EMClient-path presenter's pending work before the base teardown.
            presenter.clearDisposable();
        }
        super.onDestroy();
    }

    /**
     * The title counts only the real members, because the placeholders are added afterwards. The
     * list is changed in place: id -2 is inserted at index 0, and for the group owner id -1 is
     * inserted in front of it. The owner therefore sees -1, -2 and then the members, while others
     * see -2 and then the members.
     */
    @Override
    public void showGroupGetUserList(List<UserInfo> data) {
        if (data != null) {
            //设置title
            toolbar.setTitle("成员列表(" + data.size() + "人)");
        }
        // 在列表头部插入特殊id的占位项
        UserInfo addMemberInfo = new UserInfo();
        addMemberInfo.setId(-2);
        data.add(0, addMemberInfo);
        if (ownerId == BaseApplication.uid()) {
            UserInfo manageMemberInfo = new UserInfo();
            manageMemberInfo.setId(-1);
            data.add(0, manageMemberInfo);
        }
        userList(data);
    }

    @Override
    public void showGroupQuery(GroupItem data) {
        // The query result is not read; it only leads to the user-list request.
        getUserListPresenter.groupGetUserList(Long.parseLong(groupId));
    }
}
