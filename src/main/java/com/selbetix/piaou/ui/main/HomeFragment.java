/*
 * Hosts a two-page home screen, with a transactions list at index 0 and a feed list at index 1,
 * paged through a ViewPager linked to a TabLayout. Selecting a tab rewires the toolbar: the
 * transactions page shows the search button with its badge, and the feed page shows the circle
 * name menu instead. The circle menu opens a picker with request code 1, and onActivityResult
 * stores the returned name and asks the feed list to reload. Reselecting a tab posts a
 * scroll-to-top event tagged for the current list. initToolbar runs first so that toolbarMenuTwo
 * exists before the tab listener can use it.
 */
package com.selbetix.piaou.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.squareup.otto.Subscribe;
import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.BusProvider;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.LatestMessageType;
import com.selbetix.piaou.event.CommonEvent;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.storage.pref.CommonPreferences;
import com.selbetix.piaou.ui.BaseFragment;
import com.selbetix.piaou.ui.moment.FeedListFragment;
import com.selbetix.piaou.ui.transaction.TransactionsFragment;
import com.selbetix.piaou.utils.ViewUtils;
import com.selbetix.piaou.widget.MessageCenterDrawable;

public class HomeFragment extends BaseFragment {

    public static int INDEX_TRANSACTION = 0;
    public static int INDEX_FEED_LIST = 1;

    View feedProvinceNameMenu;
    TextView feedProvinceNameTextView;
    ViewPager viewPager;
    TabLayout tabLayout;
    ImageView toolbarMenuTwo;

    FragmentPagerItemAdapter adapter = null;

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_home);
        initToolbar();
        initView();
    }

    private void initToolbar() {
        toolbar.cancelNavi();
        // The search button sits in toolbar menu slot 2 and is drawn with a MessageCenterDrawable;
        // the badge refresh is applied to it right away.
        toolbarMenuTwo = toolbar.addMenu(2, new MessageCenterDrawable(
                getContext(), R.drawable.ic_toolbar_search));
        ViewUtils.refreshTransactionSearchBadge(toolbarMenuTwo);

        toolbarMenuTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button only reacts on the transactions page; on any other page a tap does
                // nothing.
                if (viewPager.getCurrentItem() == INDEX_TRANSACTION) {
                    ActivityLauncher.toTransactionSearchActivity(mActivity);
                    // Once the search screen is opened, the badge is marked as seen and the
                    // MessageCenterDrawable is replaced by the plain search icon resource.
                    CommonPreferences.getInstance().setShowedTransactionSearchBadge(true);
                    toolbarMenuTwo.setImageDrawable(null);
                    toolbarMenuTwo.setImageResource(R.drawable.ic_toolbar_search);
                    CommonStats.stats(mActivity,
                        CommonStats.甩单_甩单过滤);
                }
            }
        });
    }

    public void initView() {
        FragmentPagerItems.Creator creator = FragmentPagerItems.with(getActivity());
        creator.add("首页", TransactionsFragment.class);
        creator.add("圈子", FeedListFragment.class);
        adapter = new FragmentPagerItemAdapter(getChildFragmentManager(), creator.create());
        // The offscreen limit equals the page count (2), so neither page's fragment is torn down
        // while the other is shown.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                // Both toolbar extras are hidden and the search image is cleared first; then only
                // the selected page's extra is restored.
                feedProvinceNameMenu.setVisibility(View.GONE);
                toolbarMenuTwo.setVisibility(View.GONE);
                toolbarMenuTwo.setImageResource(0);
                toolbarMenuTwo.setImageDrawable(null);
                if (position == INDEX_TRANSACTION) {
                    toolbarMenuTwo.setImageDrawable(
                            new MessageCenterDrawable(getContext(), R.drawable.ic_toolbar_search));
                    ViewUtils.refreshTransactionSearchBadge(toolbarMenuTwo);
                    CommonStats.stats(mActivity, CommonStats.首页_顶部_甩单);
                    toolbarMenuTwo.setVisibility(View.VISIBLE);
                } else if (position == INDEX_FEED_LIST) {
                    // The feed page shows the circle name saved in preferences, which
                    // onActivityResult updates.
                    feedProvinceNameTextView.setText(CommonPreferences.getInstance().getCurrFeedCircle());
                    feedProvinceNameMenu.setVisibility(View.VISIBLE);
                    CommonStats.stats(mActivity, CommonStats.首页_顶部_票友圈);
                    BusProvider.post(new CommonEvent.TryToShowFirstFeedDialogEvent());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Only the class of the fragment returned by adapter.getItem is checked, to pick
                // which list's scroll-to-top tag to post.
                Fragment fragment = adapter.getItem(viewPager.getCurrentItem());
                if (fragment instanceof TransactionsFragment) {
                    BusProvider.post(new CommonEvent.ScrollToTopEvent("home_transaction_list"));
                } else if (fragment instanceof FeedListFragment) {
                    BusProvider.post(new CommonEvent.ScrollToTopEvent("home_feed_list"));
                }
            }
        });

        viewPager.setCurrentItem(INDEX_TRANSACTION);
        feedProvinceNameMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 is the one onActivityResult checks to pick up the chosen circle.
                ActivityLauncher.toOtherCircleActivity(HomeFragment.this, 1);
                CommonStats.stats(mActivity, CommonStats.首页_顶部_票友圈_省份过滤);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Subscribe
    public void onEventMainThread(final CommonEvent.RefreshBadgeEvent event) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (event.type == LatestMessageType.PU_HELPER) {

                }
                if (event.type == LatestMessageType.INTERACT) {

                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with request code 1 updates the circle; a cancelled pick leaves the
        // label and the preference unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                feedProvinceNameTextView.setText(data.getStringExtra("EXTRA_SELECTED_CIRCLE_NAME"));
                // The label and the saved preference both take the same extra; the feed list
                // reloads with it.
                CommonPreferences.getInstance().setCurrFeedCircle(
                        data.getStringExtra("EXTRA_SELECTED_CIRCLE_NAME"));
                BusProvider.post(new CommonEvent.RefreshFeedListEvent());
            }
        }
    }

}
