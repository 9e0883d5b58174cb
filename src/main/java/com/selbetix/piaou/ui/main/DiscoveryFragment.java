/*
 * Shows the discovery menu list under a titled toolbar and keeps a message-center badge up to
 * date. The list is built in initData through initRecyclerView, which needs recyclerView already
 * bound from the layout. onResume rebinds the rows and refreshes the badge, and badge events
 * refresh it again after a delay.
 */
package com.selbetix.piaou.ui.main;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.squareup.otto.Subscribe;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.LatestMessageType;
import com.selbetix.piaou.event.CommonEvent;
import com.selbetix.piaou.ui.LazyFragment;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.utils.ViewUtils;

public class DiscoveryFragment extends LazyFragment {

    RecyclerView recyclerView;
    DiscoveryAdapter discoverAdapter;
    ImageView messageCenterButton;

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_discovery);
        initToolbar();

    }

    @Override
    protected void initData() {
        initRecyclerView();
    }

    protected void initRecyclerView() {
        discoverAdapter = new DiscoveryAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(discoverAdapter);
    }

    private void initToolbar() {
        toolbar.cancelNavi();
        toolbar.setTitle(getString(R.string.txt_navi_discovery));
    }

    @Override
    public void onResume() {
        super.onResume();
        ViewUtils.refreshMessageCenterBadge(messageCenterButton);
        // discoverAdapter is only set once initData has run, so this check covers a resume before
        // that; notifyDataSetChanged makes every row bind again.
        if (discoverAdapter != null) {
            discoverAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void onEventMainThread(final CommonEvent.RefreshBadgeEvent event) {
        // The refresh runs 1000 ms later and only for PU_HELPER or INTERACT events; other event
        // types do nothing.
        Utils.postDelayed(mActivity, 1000, new Runnable() {
            @Override
            public void run() {
                if (event.type == LatestMessageType.PU_HELPER) {
                    ViewUtils.refreshMessageCenterBadge(messageCenterButton);
                }
                if (event.type == LatestMessageType.INTERACT) {
                    ViewUtils.refreshMessageCenterBadge(messageCenterButton);
                }
            }
        });
    }

}
