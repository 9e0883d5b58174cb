/*
 * Lets the user pick members of a group to remove, then sends the choice to the server and
 * announces it. One presenter loads the group's members and shows them in a checkable list with a
 * text filter. The done button sends the checked ids to a second presenter. On success the screen
 * posts a notice naming the removed members, plus a removal event, on the bus and closes.
 * userInfos holds the full member list and is the source for every filter pass. The adapter holds
 * only the rows on screen and the checked set, which is copied out and put back around each filter
 * so ticks survive a search.
 */
package com.selbetix.piaou.ui.friend;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hyphenate.chat.EMMessage;
import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.BusProvider;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.GroupItem;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.event.CommonEvent;
import com.selbetix.piaou.storage.db.UserInfoDbService;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.ui.chat.ChatUtils;
import com.selbetix.piaou.ui.chat.contract.GroupDelUserContract;
import com.selbetix.piaou.ui.chat.contract.GroupGetUserListContract;
import com.selbetix.piaou.ui.chat.presenter.GroupDelUserPresenter;
import com.selbetix.piaou.ui.chat.presenter.GroupGetUserListPresenter;
import com.selbetix.piaou.ui.friend.adapter.CreateGroupAdapter;
import com.selbetix.piaou.utils.KeyBoardUtils;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.widget.indexable.IndexableRecyclerView;
import com.selbetix.piaou.widget.listener.BaseTextWatcher;
import com.selbetix.piaou.widget.view.SearchClearableEditText;

import java.util.ArrayList;
import java.util.List;

public class GroupDelUserActivity extends BaseActivity implements GroupGetUserListContract.View, GroupDelUserContract.View {

    @BindView(R.id.contact_recycler_view)
    IndexableRecyclerView contactRecyclerView;
    @BindView(R.id.create_focus_layout)
    LinearLayout createFocusLayout;
    @BindView(R.id.create_search_input)
    SearchClearableEditText createSearchInput;
    @BindView(R.id.group_contact)
    TextView groupContact;

    CreateGroupAdapter createGroupAdapter;
    SearchContactsFragment searchContactsFragment;

    /**
     * Every member from the server except the current user; filled only in showGroupGetUserList,
     * which appends rather than replaces.
     */
    List<UserInfo> userInfos = new ArrayList<>();
    /**
     * Scratch copy of the adapter's checked members, taken again before each filter pass and
     * before the removal request.
     */
    List<UserInfo> checkUserInfos = new ArrayList<>();

    GroupGetUserListContract.Presenter getUserListPresenter;
    GroupDelUserContract.Presenter groupDelUserPresenter;

    /**
     * Ids read from the launching intent under GroupAddUserActivity's key and given to the adapter
     * in initView, before any members load.
     */
    ArrayList<Integer> groupNumerIds = new ArrayList<>();

    /**
     * Joined real names of the checked members, set in createGroup and read in showGroupDelUser,
     * so the notice names the members that were actually sent.
     */
    String groupName = "";
    /**
     * Group to act on; 0 when the intent carries no id.
     */
    long groupId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_group);
        getUserListPresenter = new GroupGetUserListPresenter(this);
        groupDelUserPresenter = new GroupDelUserPresenter(this);
        groupNumerIds = getIntent().getIntegerArrayListExtra(GroupAddUserActivity.GROUP_NUMBER_IDS);
        groupId = getIntent().getLongExtra(GroupAddUserActivity.GROUP_ID, 0);
        // initView must come first, because initData clears and fills the adapter that initView
        // creates.
        initView();
        initData();
    }


    public void initView() {
        toolbar.setTitle(R.string.create_group);

        createGroupAdapter = new CreateGroupAdapter();
        createGroupAdapter.addModel(groupNumerIds, 2);

        contactRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 1));
        contactRecyclerView.setAdapter(createGroupAdapter);

        createSearchInput.addTextChangedListener(new BaseTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                doSearch(s.toString());
            }
        });
    }

    public void initData() {
        // Starts the progress dialog that showGroupGetUserList dismisses once the member list
        // arrives.
        createGroupAdapter.clearUserInfos();
        showProgressDialog();
        getUserListPresenter.groupGetUserList(groupId);
    }

    @OnClick(R.id.create_done)
    void createGroup() {
        // Builds the comma-separated id string and the name string (joined by '、') in one pass;
        // checked ids 5 and 9 named A and B give "5,9" and "A、B". With nothing checked, both stay
        // empty and the request is still sent with an empty id string.
        checkUserInfos.clear();
        checkUserInfos.addAll(createGroupAdapter.getCheckDatas());
        showProgressDialog();
        groupName = "";
        String userIds = "";
        for (int i = 0; i < checkUserInfos.size(); i++) {
            UserInfo user = checkUserInfos.get(i);
            if (TextUtils.isEmpty(userIds))
                userIds = "" + user.getId();
            else
                userIds += "," + user.getId();

            if (TextUtils.isEmpty(groupName))
                groupName = user.getRealname();
            else
                groupName += "、" +user.getRealname();
        }

        groupDelUserPresenter.groupDelUser(groupId, userIds);
    }

    @Override
    public boolean onBackKeyInterrupt() {
        if (searchContactsFragment != null && searchContactsFragment.isShow()) {
            searchContactsFragment.hide();
            return true;
        }
        return super.onBackKeyInterrupt();
    }

    public List<UserInfo> getUserInfos() {
        return userInfos;
    }

    /**
     * Runs on every text change; does nothing until the member list has loaded into userInfos.
     */
    private void doSearch(String str) {
        if (Utils.isEmpty(userInfos)) return;

        // Checked members are saved before the adapter is cleared and handed back with
        // addCheckDatas after the refill, so ticks carry across filters.
        checkUserInfos.clear();
        checkUserInfos.addAll(createGroupAdapter.getCheckDatas());

        groupContact.setVisibility(View.VISIBLE);
        createGroupAdapter.clearUserInfos();
        // Blank or whitespace-only text restores the full list, hides the group_contact label,
        // moves focus off the search box and hides the keyboard.
        if (str == null || str.trim().length() == 0) {
            createGroupAdapter.addUserInfos(userInfos);

            createGroupAdapter.addCheckDatas(checkUserInfos);
            createGroupAdapter.notifyDataSetChanged();

            createFocusLayout.requestFocus();
            groupContact.setVisibility(View.GONE);
            handleEmptyView(userInfos);
            KeyBoardUtils.hide(this, createSearchInput);
            return;
        }


        // Case-sensitive substring match on phone, memo, real name or company, with empty fields
        // skipped; typing "13" keeps a member whose phone contains "13" even if every other field
        // is empty.
        List<UserInfo> temps = new ArrayList<>();
        for (UserInfo userInfo : userInfos) {
            if (userInfo == null)
                continue;
            if ((!TextUtils.isEmpty(userInfo.getPhone()) && userInfo.getPhone().contains(str)) ||
                    (!TextUtils.isEmpty(userInfo.getMemo()) && userInfo.getMemo().contains(str)) ||
                    (!TextUtils.isEmpty(userInfo.getRealname()) && userInfo.getRealname().contains(str)) ||
                    (!TextUtils.isEmpty(userInfo.getCompany()) && userInfo.getCompany().contains(str))
                    ) {
                temps.add(userInfo);
            }
        }
        createGroupAdapter.addUserInfos(temps);

        createGroupAdapter.addCheckDatas(checkUserInfos);
        createGroupAdapter.notifyDataSetChanged();
        handleEmptyView(temps);

    }


    /**
     * Called after the server removes the members. The notice text joins the current user's real
     * name with groupName from createGroup and is sent to the group's chat id. The same message is
     * posted on the bus in a one-element list, followed by GroupDelUserEvent, and then the screen
     * closes.
     */
    @Override
    public void showGroupDelUser(GroupItem groupItem) {

        String content = UserInfoDbService.getCurrentUser().getRealname()
                + "将" +groupName + "移除群聊";

        EMMessage message = ChatUtils.sendGroupSystemMessage(content, groupItem.getHxGroupId()
        );
        ChatUtils.setPushContent(message, content);

        ArrayList<EMMessage> emMessages = new ArrayList<>(1);
        emMessages.add(message);

        BusProvider.post(new CommonEvent.NewMessageEvent(emMessages));

        BusProvider.post(new CommonEvent.GroupDelUserEvent());

        finish();

    }

    /**
     * Skips the logged-in user by id, then dismisses the dialog started in initData and fills the
     * adapter.
     */
    @Override
    public void showGroupGetUserList(List<UserInfo> userInfos) {
        for (UserInfo userinfo : userInfos) {
            if (userinfo.getId() != BaseApplication.uid()) {
                this.userInfos.add(userinfo);
            }
        }
        dismissProgressDialog();
        createGroupAdapter.addUserInfos(this.userInfos);
        createGroupAdapter.notifyDataSetChanged();
        handleEmptyView(this.userInfos);
    }
}
