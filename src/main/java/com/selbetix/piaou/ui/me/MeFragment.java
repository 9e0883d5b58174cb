/*
 * Shows the account page as a list driven by MeAdapter and keeps it current from bus events. The
 * adapter is created in initData, so every handler and onResume guard against it still being null.
 * Logout clears the role info, a role-info event installs new role info, and badge and user-info
 * events only trigger a redraw. Badge events redraw for just two message types, and user-info
 * events redraw only while logged in.
 */
package com.selbetix.piaou.ui.me;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.squareup.otto.Subscribe;
import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.LatestMessageType;
import com.selbetix.piaou.event.CommonEvent;
import com.selbetix.piaou.ui.LazyFragment;
import com.selbetix.piaou.ui.me.adapter.MeAdapter;
import com.selbetix.piaou.ui.me.contract.MeContract;
import com.selbetix.piaou.ui.me.presenter.MePresenter;

public class MeFragment extends LazyFragment implements MeContract.View {

    RecyclerView               recyclerView;
    MeAdapter                  meAdapter;
    /**
     * Created along with the fragment itself, before any view exists.
     */
    MeContract.Presenter presenter = new MePresenter(this);

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        recyclerView = new RecyclerView(mActivity);
        setContentView(R.layout.fragment_me);
    }

    @Override
    protected void initData() {
        initRecyclerView();
    }

    protected void initRecyclerView() {
        meAdapter = new MeAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(meAdapter);
    }

    @Subscribe
    public void onEventMainThread(CommonEvent.UserLogoutEvent event) {
        // Posted to the UI thread because the adapter and list may only be changed there.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (meAdapter != null) {
                    meAdapter.setPjtRoleInfo(null);
                    meAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Subscribe
    public void onEventMainThread(CommonEvent.HyphenateLoginSuccessEvent event) {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (meAdapter != null) {
            meAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void onEventMainThread(CommonEvent.RefreshBadgeEvent event) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only helper and interaction badge changes affect this page; other message types
                // are ignored.
                if ((event.type == LatestMessageType.PU_HELPER || event.type == LatestMessageType.INTERACT) && meAdapter != null) {
                    meAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Subscribe
    public void onEventMainThread(CommonEvent.RefreshRoleInfoEvent event) {
        if (meAdapter != null) {
            // Role info arrives with the event and replaces what the adapter held.
            meAdapter.setPjtRoleInfo(event.pjtRoleInfo);
            meAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void onEventMainThread(CommonEvent.RefreshUserInfoEvent event) {
        // When logged out nothing is redrawn; the logout handler has already cleared the role
        // info.
        if (BaseApplication.loginSuccess() == false) {
            return;
        }
        if (meAdapter != null) {
            meAdapter.notifyDataSetChanged();
        }
    }
}
