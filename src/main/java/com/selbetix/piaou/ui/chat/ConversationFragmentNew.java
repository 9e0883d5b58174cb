package com.selbetix.piaou.ui.chat;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bilibili.boxing_impl.WindowManagerHelper;
import com.hyphenate.chat.EMConversation;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.squareup.otto.Subscribe;
import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.ConversationBean;
import com.selbetix.piaou.bean.ConversationStableItem;
import com.selbetix.piaou.bean.HelperMessage;
import com.selbetix.piaou.bean.LatestMessageType;
import com.selbetix.piaou.event.CommonEvent;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.storage.cache.LatestMessageCache;
import com.selbetix.piaou.ui.LazyFragment;
import com.selbetix.piaou.ui.chat.adapter.ConversationAdapter;
import com.selbetix.piaou.ui.chat.adapter.ViewAdapter;
import com.selbetix.piaou.ui.chat.contract.ConversationContract;
import com.selbetix.piaou.ui.chat.contract.PuHelperContract;
import com.selbetix.piaou.ui.chat.presenter.ConversationPresenter;
import com.selbetix.piaou.ui.chat.presenter.PuHelperPresenter;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.utils.ViewUtils;
import com.selbetix.piaou.widget.decoration.SmallLineDecoration;

import java.util.ArrayList;
import java.util.List;

public class ConversationFragmentNew extends LazyFragment implements ConversationContract.View, PuHelperContract.View {


    private LayoutInflater inflater;
    private PagerAdapter viewAdapter;
    private List<View> viewList = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    FragmentPagerItemAdapter adapter = null;
    public static int INDEX_MSG = 0, INDEX_GROUP = 1;
    private ConversationAdapter msgConversationAdapter, groupConversationAdapter;
    private RecyclerView msgRecyclerView, groupRecyclerView;
    private ConversationContract.Presenter presenter;
    private PuHelperContract.Presenter puHelperpresenter;
    ImageView messageCenterButton;
    RelativeLayout rl_add, rl_contact;
    ViewPager viewPager;
    TabLayout tabLayout;
    TextView helper_unread_state;
    private boolean isInitialize = false;

    private PopupWindow mFeaturePopWindow;


    @Override
    public void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_conversation_new);
        initToolbar();
        initView();
    }

    private void initToolbar() {
        toolbar.cancelNavi();

        rl_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFeaturePopWindow == null) {
                    // Popup height is screen height minus toolbar and status bar, e.g. 1920 - (168
                    // + 72) = 1680 px, so it fills the area below the toolbar. It is built on the
                    // first tap only and reused afterwards.
                    int popupHeight = WindowManagerHelper.getScreenHeight(v.getContext()) - (WindowManagerHelper.getToolbarHeight(v.getContext()) + WindowManagerHelper.getStatusBarHeight(v.getContext()));
                    View popupView = createWindowView();
                    // The popup is focusable, so it takes input and the back key until dismissed.
                    mFeaturePopWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, popupHeight, true);
                    mFeaturePopWindow.setAnimationStyle(R.style.Boxing_PopupAnimation);
                    mFeaturePopWindow.setOutsideTouchable(true);
                    // A background drawable is set so that, together with outside touchable,
                    // touches outside the popup close it on older platform versions.
                    mFeaturePopWindow.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(v.getContext(), R.color.transparent)));
                    mFeaturePopWindow.setContentView(popupView);
                }
                mFeaturePopWindow.showAsDropDown(v, 0, 0);
            }
        });

        rl_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When notLoginIntercept returns false, nothing is opened and no stats are
                // recorded.
                if (!ViewUtils.notLoginIntercept(mActivity)) {
                    return;
                }

                ActivityLauncher.toContactsActivity(mActivity);
                CommonStats.stats(mActivity, CommonStats.消息_通讯录);

            }
        });
    }

    public void initView() {
        presenter = new ConversationPresenter(this);
        puHelperpresenter = new PuHelperPresenter(this);
        tabLayout.addTab(tabLayout.newTab().setText("消息"));
        tabLayout.addTab(tabLayout.newTab().setText("群"));
        inflater = LayoutInflater.from(getActivity());
        // Both pages use the same layout. Each page's recycler view is looked up inside its own
        // inflated view, so the two lists stay separate.
        View msg_view = inflater.inflate(R.layout.fragment_group_conversation, null);
        View group_view = inflater.inflate(R.layout.fragment_group_conversation, null);
        initView1(msg_view);
        initView2(group_view);
        viewList.add(msg_view);
        viewList.add(group_view);
        titles.add("消息");
        titles.add("群");
        viewAdapter = new ViewAdapter(viewList, titles);
        viewPager.setAdapter(viewAdapter);
        // A limit of 2 keeps both pages alive, so updates reach the hidden list too.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int index = tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Tab and page order follow viewList: messages at INDEX_MSG, groups at INDEX_GROUP.
        viewPager.setCurrentItem(INDEX_MSG);


    }

    private void initView1(View view) {

        msgRecyclerView = view.findViewById(R.id.conversation_recycler_view);
        msgConversationAdapter = new ConversationAdapter(getActivity(), presenter);
        msgRecyclerView.addItemDecoration(new SmallLineDecoration());
        msgRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 1));
        msgRecyclerView.setAdapter(msgConversationAdapter);
        msgRecyclerView.setItemAnimator(null);

    }

    private void initView2(View view) {
        groupRecyclerView = view.findViewById(R.id.conversation_recycler_view);
        groupConversationAdapter = new ConversationAdapter(getActivity(), presenter);
        groupRecyclerView.addItemDecoration(new SmallLineDecoration());
        groupRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 1));
        groupRecyclerView.setAdapter(groupConversationAdapter);
        groupRecyclerView.setItemAnimator(null);
    }

    private void dismissAlbumWindow() {
        if (mFeaturePopWindow != null && mFeaturePopWindow.isShowing()) {
            mFeaturePopWindow.dismiss();
        }
    }

    private View createWindowView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_conversation_pop, null);
        // Tapping the shadow area only closes the popup.
        view.findViewById(R.id.conversation_pop_shadow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAlbumWindow();
            }
        });

        view.findViewById(R.id.ll_goto_group_chart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ViewUtils.notLoginIntercept(mActivity)) {
                    return;
                }

                ActivityLauncher.toCreateGroupActivity(mActivity);
                CommonStats.stats(mActivity, CommonStats.消息_新建群聊);

                dismissAlbumWindow();
            }
        });

        view.findViewById(R.id.ll_add_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ViewUtils.notLoginIntercept(mActivity)) {
                    return;
                }
                ActivityLauncher.toSearchOptionActivity(mActivity);
                CommonStats.stats(getActivity(), CommonStats.消息_加好友);

                dismissAlbumWindow();
            }
        });

        view.findViewById(R.id.ll_near_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ViewUtils.notLoginIntercept(mActivity)) {
                    return;
                }
                ActivityLauncher.toNearbyUserActivity(mActivity);
                CommonStats.stats(mActivity, CommonStats.消息_附近票友);

                dismissAlbumWindow();
            }
        });

        view.findViewById(R.id.ll_all_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ViewUtils.notLoginIntercept(mActivity)) {
                    return;
                }
                ActivityLauncher.toCountryUserActivity(mActivity);
                CommonStats.stats(mActivity, CommonStats.消息_全国票友);

                dismissAlbumWindow();
            }
        });

        // The scan entry is the only popup action without the login check.
        view.findViewById(R.id.ll_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.toQRActivity(mActivity);
                CommonStats.stats(mActivity, CommonStats.消息_扫一扫);
                dismissAlbumWindow();
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onDestroy() {
        // Pending presenter work is released before the fragment is torn down.
        if (presenter != null) {
            presenter.clearDisposable();
        }
        super.onDestroy();
    }

    @Override
    protected void initData() {
        // onResume also calls refresh, so the first display can load the lists twice.
        isInitialize = true;
        refresh();
    }

    public void refresh() {

        // Each presenter is checked on its own, so a refresh before initView does nothing.
        if (presenter != null) {
            presenter.loadConversationList();
        }
        if (puHelperpresenter != null) {
            puHelperpresenter.getMessages(false);
        }
    }

    @Override
    public void showDeleteMessage(boolean isSuccess) {

    }

    @Override
    public void loadConversationListSuccess(List<ConversationBean> beans) {

        List<ConversationBean> msgs = new ArrayList<>();
        List<ConversationBean> groups = new ArrayList<>();
        int unread = 0;
        for (int i = 0; i < beans.size(); i++) {
            EMConversation emConversation = beans.get(i).getConversation();

            // Only group chats go to the group tab. Entries with no conversation (null) and all
            // other types fall into the message tab.
            if (emConversation != null && emConversation.getType().equals(EMConversation.EMConversationType.GroupChat)) {
                // Only group unread counts add to this total, so the dot reflects the group tab
                // alone.
                unread = unread + beans.get(i).getConversation().getUnreadMsgCount();
                groups.add(beans.get(i));
            } else {
                msgs.add(beans.get(i));
            }
        }

        if (unread > 0) {
            helper_unread_state.setVisibility(View.VISIBLE);
        } else {
            helper_unread_state.setVisibility(View.GONE);
        }

        if (msgConversationAdapter != null) {
            // The callback takes the new list first and the old list second. The diff must be
            // computed and dispatched while the adapter still holds the old list; the adapter's
            // list is swapped only afterwards.
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffUtilCallback(msgs, msgConversationAdapter.conversations), true);
            diffResult.dispatchUpdatesTo(msgConversationAdapter);
            msgConversationAdapter.conversations = msgs;
        }
        if (groupConversationAdapter != null) {
            DiffUtil.DiffResult diffResult2 = DiffUtil.calculateDiff(new DiffUtilCallback(groups, groupConversationAdapter.conversations), true);
            diffResult2.dispatchUpdatesTo(groupConversationAdapter);
            groupConversationAdapter.conversations = groups;
        }
    }

    @Subscribe
    public void onEventMainThread(CommonEvent.GroupDelUserEvent event) {
        refresh();
    }

    @Subscribe
    public void onEventMainThread(CommonEvent.GroupAddUserEvent event) {
        refresh();
    }

    @Subscribe
    public void onEventMainThread(final CommonEvent.RefreshBadgeEvent event) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Helper and interaction badges only repaint the message-center badge. A
                // new-friends badge reloads both lists.
                if (event.type == LatestMessageType.PU_HELPER || event.type == LatestMessageType.INTERACT) {
                    ViewUtils.refreshMessageCenterBadge(messageCenterButton);
                }

                if (event.type == LatestMessageType.NEW_FRIENDS) {
                    refresh();
                }
            }
        });

    }

    @Subscribe
    public void onEventMainThread(CommonEvent.UserLogoutEvent event) {
        // After logout both lists are emptied. The next login event reloads them through refresh.
        Utils.post(mActivity, new Runnable() {
            @Override
            public void run() {
                if (msgConversationAdapter != null) {
                    msgConversationAdapter.clear();
                }
                if (groupConversationAdapter != null) {
                    groupConversationAdapter.clear();
                }
            }
        });
    }

    @Subscribe
    public void onEventMainThread(CommonEvent.HyphenateLoginSuccessEvent event) {
        refresh();
    }

    @Subscribe
    public void onEventMainThread(CommonEvent.ApplyJoinGroupEvent event) {
        refresh();
    }

    @Subscribe
    public void onEventMainThread(CommonEvent.SetGroupNameEvent event) {
        refresh();
    }

    @Subscribe
    public void onEventMainThread(CommonEvent.RefreshMemoEvent event) {
        refresh();
    }

    @Subscribe
    public void onEventMainThread(CommonEvent.LeaveGroupEvent event) {
        refresh();
    }

    @Subscribe
    public void onEventMainThread(CommonEvent.NewMessageEvent event) {
        if (toolbar != null) {
            // The reload runs 100 ms after a new message arrives, on the toolbar's queue. Nothing
            // happens while the toolbar is null.
            toolbar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refresh();
                }
            }, 100);
        }
    }

    @Subscribe
    public void onEventMainThread(CommonEvent.RefreshConversationEvent event) {
        if (toolbar != null) {
            // Posting defers the reload to the toolbar's queue. It is skipped when the toolbar is
            // null.
            toolbar.post(new Runnable() {
                @Override
                public void run() {
                    refresh();
                }
            });
        }
    }

    @Override
    public void showMessages(List<HelperMessage> messages, int msgCount) {

        int unread = 0;

        // Null or empty input leaves the count at 0 and keeps the stored helper message. Otherwise
        // the first message is stored, and every message with isRead == 0 counts as unread.
        if (messages != null && messages.size() > 0) {
            BaseApplication.setHelperMessage(messages.get(0));
            for (int i = 0; i < messages.size(); i++) {
                if (messages.get(i).getIsRead() == 0) {
                    unread++;
                }
            }
        }

        // The helper unread count lives outside the diffed list, so the whole message list is
        // rebound. This assumes initView has already created the adapter.
        msgConversationAdapter.helperMsgUnreadCount = unread;
        msgConversationAdapter.notifyDataSetChanged();
    }


    /**
     * Compares the current conversation list with the next one. Type 1 rows are fixed entries
     * keyed by their stable item; other rows are keyed by conversation id.
     */
    public static class DiffUtilCallback extends DiffUtil.Callback {

        List<ConversationBean> newList;
        List<ConversationBean> oldList;

        public DiffUtilCallback(List<ConversationBean> newList, List<ConversationBean> oldList) {
            this.newList = newList;
            this.oldList = oldList;
        }

        @Override
        public int getOldListSize() {
            // A null list counts as empty, so the first diff against an adapter with no list yet
            // inserts every row.
            return oldList != null ? oldList.size() : 0;
        }

        @Override
        public int getNewListSize() {
            return newList != null ? newList.size() : 0;
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            ConversationBean newBean = newList.get(newItemPosition);
            ConversationBean oldBean = oldList.get(oldItemPosition);

            // Rows of different types are never treated as the same row.
            if (newBean.getType() != oldBean.getType()) {
                return false;
            }

            // type 1 is a fixed entry, compared by its stable item
            if (newBean.getType() == 1) {
                // Stable entries are the same row only if they hold the identical stable item.
                return newBean.getStableItem() == oldBean.getStableItem();
            }

            // Every bean that is not type 1 is expected to carry a conversation. Rows match by
            // conversation id.
            return Utils.equals(
                    newBean.getConversation().conversationId(),
                    oldBean.getConversation().conversationId()
            );
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            ConversationBean newBean = newList.get(newItemPosition);
            ConversationBean oldBean = oldList.get(oldItemPosition);

            if (newBean.getType() == 1) {
                if (newBean.getStableItem() != oldBean.getStableItem()) {
                    return false;
                }

                // The new-friends entry is compared with the latest cached new-friends message,
                // not with the old bean. It counts as changed whenever the two differ.
                if (newBean.getStableItem() == ConversationStableItem.NEW_FRIENDS) {
                    String lastMessage = LatestMessageCache.get(LatestMessageType.NEW_FRIENDS).getMessage();
                    return Utils.equals(newBean.getStableItem().lastMessage, lastMessage);
                }

                return true;
            }

            // A conversation row is unchanged only if both its last message id and its ext field
            // are equal.
            return Utils.equals(newBean.getLastMessageId(), oldBean.getLastMessageId()) &&
                    Utils.equals(newBean.getExtField(), oldBean.getExtField());
        }
    }
}
