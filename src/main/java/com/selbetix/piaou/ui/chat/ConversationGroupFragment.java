/*
 * Shows group conversations in a one-column RecyclerView and keeps the list current. The presenter
 * is built first and handed to the adapter. Every reload goes through refresh(), which does
 * nothing until initData has set isInitialize. Lists arriving at loadConversationListSuccess are
 * diffed against the adapter's current list. onResume and several Otto bus events (new messages,
 * membership or name changes, login, badge updates) all lead to refresh(), while logout clears the
 * adapter instead.
 */
package com.selbetix.piaou.ui.chat;

import android.os.Bundle;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.squareup.otto.Subscribe;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.ConversationBean;
import com.selbetix.piaou.bean.LatestMessageType;
import com.selbetix.piaou.event.CommonEvent;
import com.selbetix.piaou.ui.LazyFragment;
import com.selbetix.piaou.ui.chat.adapter.ConversationAdapter;
import com.selbetix.piaou.ui.chat.contract.ConversationContract;
import com.selbetix.piaou.ui.chat.presenter.ConversationPresenter;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.utils.ViewUtils;
import com.selbetix.piaou.widget.decoration.SmallLineDecoration;

import java.util.List;

public class ConversationGroupFragment extends LazyFragment implements ConversationContract.View {
    /**
     * Its badge is refreshed on resume and on PU_HELPER or INTERACT badge events.
     */
    ImageView messageCenterButton;

    RecyclerView recyclerView;
    ConversationAdapter conversationAdapter;
    private ConversationContract.Presenter presenter;

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_group_conversation);
        // Must be created before initView, because the adapter constructor takes the presenter.
        presenter = new ConversationPresenter(this);
        initView();
    }

    // Refreshing is skipped until the lazy data load has happened
    boolean isInitialize = false;

    private void initView() {
        conversationAdapter = new ConversationAdapter(getActivity(), presenter);
        recyclerView.addItemDecoration(new SmallLineDecoration());
        // A span count of 1 gives a single column, so the grid behaves as a plain vertical list.
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 1));
        recyclerView.setAdapter(conversationAdapter);
        // With no item animator, diff updates are applied without change animations.
        recyclerView.setItemAnimator(null);
    }

    @Override
    protected void initData() {
        // Set before calling refresh(), since refresh() returns without work while this flag is
        // false.
        isInitialize = true;
        refresh();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every return to the foreground; before initData this call is a no-op.
        refresh();
        ViewUtils.refreshMessageCenterBadge(messageCenterButton);
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            // The presenter is null if onCreateView never ran, so the check avoids a crash when
            // the fragment is destroyed early.
            presenter.clearDisposable();
        }
        super.onDestroy();
    }

    public void refresh() {
        // Both conditions are needed: the adapter exists only after onCreateView, and the flag
        // only after initData, so early events are dropped.
        if (conversationAdapter != null && isInitialize) {
            conversationAdapter.refresh();
        }
    }

    @Override
    public void loadConversationListSuccess(List<ConversationBean> conversationBeans) {
        // A null list is ignored and the current rows stay on screen.
        if (conversationAdapter != null && conversationBeans != null) {
            // detectMoves is true, so reordered conversations are reported as moves rather than as
            // remove and insert pairs.
            DiffUtil.DiffResult diff = DiffUtil.calculateDiff(
                    new ConversationFragment.DiffUtilCallback(conversationBeans, conversationAdapter.conversations), true);
            diff.dispatchUpdatesTo(conversationAdapter);

            // The adapter's list is replaced only after the diff has been dispatched, and
            // notifyDataSetChanged then rebinds every row.
            conversationAdapter.conversations = conversationBeans;
            conversationAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void onEventMainThread(CommonEvent.NewMessageEvent event) {
        if (toolbar != null) {
            // Waits 100 ms on the toolbar's handler. A null toolbar means the view is not
            // available, and the event is dropped.
            toolbar.postDelayed(() -> {
                refresh();
            }, 100);
        }
    }

    @Subscribe
    public void onEventMainThread(CommonEvent.RefreshConversationEvent event) {
        if (toolbar != null) {
            // Posting defers the reload to a later pass of the main loop instead of running it
            // inside the event call.
            toolbar.post(() -> refresh());
        }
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
    public void onEventMainThread(CommonEvent.UserLogoutEvent event) {
        // Logout empties the list rather than reloading it, on the activity via Utils.post.
        Utils.post(mActivity, () -> {
            if (conversationAdapter != null) {
                conversationAdapter.clear();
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
    public void onEventMainThread(final CommonEvent.RefreshBadgeEvent event) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // PU_HELPER and INTERACT only update the message center badge, NEW_FRIENDS reloads
                // the list, and other types do nothing.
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
    public void onEventMainThread(CommonEvent.GroupDelUserEvent event) {
        refresh();
    }

    @Subscribe
    public void onEventMainThread(CommonEvent.GroupAddUserEvent event) {
        refresh();
    }
}
