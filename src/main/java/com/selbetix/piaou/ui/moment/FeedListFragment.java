/*
 * Shows the feed list screen: a refreshable list of pages from the presenter, a filter header, a
 * province circle menu in the toolbar and two preset keyword checkboxes. Every reload goes through
 * refreshList.startRefreshing, whose onRefresh callback asks the presenter for the first page with
 * the keywords of the checked box. The presenter answers through showFeedList or getFeedListFail.
 * Bus events from other screens add feeds, reload the list, change the filter or trigger the
 * new-user notice. The circle name is kept in CommonPreferences and is set to the filter's
 * province whether it comes from the circle picker or from a filter event.
 */
package com.selbetix.piaou.ui.moment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.BusProvider;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.Feed;
import com.selbetix.piaou.bean.MomentFilter;
import com.selbetix.piaou.bean.MomentType;
import com.selbetix.piaou.event.CommonEvent;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.storage.pref.CommonPreferences;
import com.selbetix.piaou.storage.pref.UserPreferences;
import com.selbetix.piaou.ui.BaseFragment;
import com.selbetix.piaou.ui.main.MainActivity;
import com.selbetix.piaou.ui.moment.adapter.FeedListAdapter;
import com.selbetix.piaou.ui.moment.contract.FeedListContract;
import com.selbetix.piaou.ui.moment.presenter.FeedListPresenter;
import com.selbetix.piaou.utils.DisplayUtils;
import com.selbetix.piaou.utils.ImageDisplayWrapper;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.utils.ViewUtils;
import com.selbetix.piaou.widget.PuRefreshList;
import com.selbetix.piaou.widget.decoration.FeedDecoration;
import com.selbetix.piaou.widget.dialog.PuFirstFeedDialog;

import java.util.List;

public class FeedListFragment extends BaseFragment implements FeedListContract.View {

    /**
     * Filled by FeedListFragment_ViewBinding, like the other view fields down to
     * feedProvinceNameTextView; they are null after unbind, so handlers that can run later check
     * them first.
     */
    PuRefreshList refreshList;
    View noticeNewUser;
    CheckBox preCondition1;
    CheckBox preCondition2;

    ImageView noticeNewUserAvatar;
    TextView noticeNewUserName;

    View feedProvinceNameMenu;
    TextView feedProvinceNameTextView;

    /**
     * Created in initView; holds the feeds shown and is emptied whenever a first page arrives.
     */
    FeedListAdapter feedListAdapter;
    FeedFilterHeaderView filterHeaderView;

    /**
     * Created in onCreateView before initView and initToolbar, because the loading listener and
     * the first-feed dialog check both call into it.
     */
    public FeedListContract.Presenter presenter;
    /**
     * Request code for the circle picker opened from the province menu; matched again in
     * onActivityResult.
     */
    public static final int REQUEST_OTHER_CIRCLE = 1;

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_feed_list);
        presenter = new FeedListPresenter(this);
        UserPreferences.getInstance().saveNid(0);
        initView();
        initToolbar();
    }

    /**
     * Builds the list with FeedDecoration and the adapter, installs the filter header bound to the
     * saved moments filter, wires refresh and load-more to the presenter, then starts the first
     * load.
     */
    private void initView() {
        feedListAdapter = new FeedListAdapter();

        ViewUtils.initRefreshList(refreshList,
                new FeedDecoration(false),
                feedListAdapter);
        // The assignment keeps the header in filterHeaderView so filter events and the circle
        // picker result can rebind it later.
        refreshList.setHeaderView(filterHeaderView = FeedFilterHeaderView.instance(mActivity));
        filterHeaderView.bindData(CommonPreferences.getInstance().getMomentsFilter());

        refreshList.setLoadingListener(new PuRefreshList.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh asks for the first page (false) with the keywords of whichever preset
                // box is checked.
                presenter.getFeeds(false, buildContentKeywords());
            }

            @Override
            public void onLoadMore() {
                // Load-more runs only for a logged-in user; otherwise the load-more state is ended
                // at once so the list leaves its loading state.
                if (ViewUtils.notLoginIntercept(mActivity)) {
                    presenter.getFeeds(true, buildContentKeywords());
                    CommonStats.stats(mActivity, CommonStats.动态_更多);
                } else {
                    refreshList.loadMoreComplete();
                }
            }
        });

        // Starts the first load; the page comes back through showFeedList or getFeedListFail.
        refreshList.startRefreshing(true);

        refreshList.getRecyclerView().setId(R.id.feed_recycler_view);
    }

    /**
     * Shows the saved circle name in the toolbar menu, makes the menu open the circle picker for a
     * result, and asks the presenter whether the first-feed dialog should appear.
     */
    private void initToolbar() {
        toolbar.cancelNavi();
        toolbar.setTitle(getString(R.string.txt_navi_circle));

        feedProvinceNameTextView.setText(CommonPreferences.getInstance().getCurrFeedCircle());
        feedProvinceNameMenu.setVisibility(View.VISIBLE);
        CommonStats.stats(mActivity, CommonStats.首页_顶部_票友圈);

        feedProvinceNameMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityLauncher.toOtherCircleActivity(FeedListFragment.this, REQUEST_OTHER_CIRCLE);
                CommonStats.stats(mActivity, CommonStats.首页_顶部_票友圈_省份过滤);
            }
        });

        if (presenter != null) {
            presenter.tryToShowFirstFeedDialog();
        }
    }

    /**
     * Reloads the list after a share succeeds.
     */
    @Subscribe
    public void ShareNewsSuccessEvent(CommonEvent.ShareNewsSuccessEvent event) {
        if(refreshList != null){
            refreshList.startRefreshing(true);
        }
    }

    public void clickNewFeed() {
        // notLoginIntercept returns false for a user who is not logged in, and nothing else
        // happens then; otherwise the new-feed screen opens for a plain moment.
        if (!ViewUtils.notLoginIntercept(mActivity))
            return;
        CommonStats.stats(getContext(), "票友圈_发动态_闲聊");
        ActivityLauncher.toNewFeedActivity(getContext(), MomentType.MOMENT);
    }

    /**
     * The two preset boxes act as one choice: ticking one clears the other before the reload, so
     * buildContentKeywords sees at most one checked box after these clicks.
     */
    void clickPreCondition1() {
        if (refreshList != null) {
            preCondition2.setChecked(false);
            refreshList.startRefreshing(true);
            CommonStats.stats(mActivity, CommonStats.票友圈_预置搜索条件_收票);
        }
    }

    void clickPreCondition2() {
        if (refreshList != null) {
            preCondition1.setChecked(false);
            refreshList.startRefreshing(true);
            CommonStats.stats(mActivity, CommonStats.票友圈_预置搜索条件_出票);
        }
    }

    /**
     * Puts a newly sent feed at the top without a reload and hides the empty text; an event with a
     * null feed is ignored.
     */
    @Subscribe
    public void onEventMainThread(CommonEvent.SendMomentSuccessEvent event) {
        if (!Utils.isNotNull(event.feed))
            return;

        feedListAdapter.addFeed(0, event.feed);
        feedListAdapter.notifyDataSetChanged();

        if (emptyText != null) {
            emptyText.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void onEventMainThread(CommonEvent.RefreshFeedListEvent event) {
        if (refreshList != null) {
            refreshList.startRefreshing(true);
        }
    }

    /**
     * FeedFilterActivity's choice: its province becomes the circle (as the circle menu's choice
     * becomes the filter's province), and the list reloads with it.
     */
    @Subscribe
    public void onEventMainThread(CommonEvent.MomentFilterEvent event) {
        if (refreshList != null) {
            if (!event.momentFilter.isOnlyFriend()) {
                CommonPreferences.getInstance().setCurrFeedCircle(event.momentFilter.getProvince());
                feedProvinceNameTextView.setText(event.momentFilter.getProvince());
            }
            filterHeaderView.bindData(event.momentFilter);
            refreshList.startRefreshing(true);
        }
    }

    @Subscribe
    public void onEventMainThread(CommonEvent.DeleteFeedEvent event) {
        if (feedListAdapter != null) {
            if (feedListAdapter.removeFeed(event.sid)) {
                CommonPreferences.getInstance().clearMomentsFilter();
            }
        }
    }

    /**
     * Ends both loading states; page 1 replaces the list and updates the empty view, later pages
     * are appended. For example page 1 with 20 feeds shows exactly those 20, and page 2 adds its
     * feeds after them.
     */
    @Override
    public void showFeedList(List<Feed> momentList, int page) {
        refreshList.refreshComplete();
        refreshList.loadMoreComplete();
        if (page == 1) {
            feedListAdapter.clearFeeds();
            handleEmptyView(momentList);
        }
        feedListAdapter.addFeeds(momentList);
        feedListAdapter.notifyDataSetChanged();
    }

    /**
     * A failed first page falls back to moments cached in CommonPreferences, and the empty view
     * reflects that cache even when it is null; a failed later page keeps what is shown and only
     * shows the error toast.
     */
    @Override
    public void getFeedListFail(String error, int page) {
        refreshList.refreshComplete();
        refreshList.loadMoreComplete();
        toast(error);
        if (page == 1) {
            feedListAdapter.clearFeeds();
            if (feedListAdapter.getItemCount() == 0) {
                List<Feed> moments = CommonPreferences.getInstance().getMoments();
                if (moments != null) {
                    feedListAdapter.addFeeds(moments);
                    feedListAdapter.notifyDataSetChanged();
                }
                handleEmptyView(moments);
            }
        }
    }

    @Override
    public void showFirstFeedDialog() {
        PuFirstFeedDialog.showDialog(this);
    }

    /**
     * Posting SendMomentSuccessEvent lets subscribers, including this fragment's handler, put the
     * new feed at the top; then the progress dialogs of both fragment and activity are closed.
     */
    @Override
    public void sendFirstFeedSuccess(Feed feed) {
        toast(R.string.release_success);
        BusProvider.post(new CommonEvent.SendMomentSuccessEvent(feed));
        dismissProgressDialog();
        mActivity.dismissProgressDialog();
    }

    @Subscribe
    public void onEventMainThread(CommonEvent.TryToShowFirstFeedDialogEvent event) {
        if (presenter != null) {
            presenter.tryToShowFirstFeedDialog();
        }
    }

    /**
     * Fills the notice with the new user's avatar and name, then runs the notice animation;
     * skipped when the views are unbound.
     */
    @Subscribe
    public void onEventMainThread(CommonEvent.NewUserJoinEvent event) {
        if (noticeNewUserName != null) {
            ImageDisplayWrapper.displayCircleAvatar(noticeNewUserAvatar, event.avatar);
            noticeNewUserName.setText(event.userName + "刚刚加入票友圈");
            doNoticeNewUserAnim();
        }
    }


    /**
     * Updates interaction info in the adapter and closes both the fragment's and the activity's
     * progress dialogs.
     */
    @Subscribe
    public void onEventMainThread(CommonEvent.UserInteractEvent event) {
        if (feedListAdapter == null) return;
        feedListAdapter.refreshUserInteractInfo(event);
        dismissProgressDialog();
        mActivity.dismissProgressDialog();
    }


    /**
     * Does nothing while the notice is visible, so join events during the 3000 ms display and 1000
     * ms animation do not restart it; alpha and translation are reset because a previous run
     * leaves them at 0 and the slid-up offset.
     */
    public void doNoticeNewUserAnim() {
        if (noticeNewUser == null)
            return;
        if (noticeNewUser.getVisibility() == View.VISIBLE) {
            return;
        }

        noticeNewUser.setAlpha(1);
        noticeNewUser.setTranslationY(0);
        noticeNewUser.setVisibility(View.VISIBLE);

        // Fade out and slide up the notice after it has been shown for a while
        Utils.postDelayed(mActivity, 3000, new Runnable() {
            @Override
            public void run() {
                // The views may have been unbound during the delay.
                if (noticeNewUser == null) {
                    return;
                }

                // Animates to fully transparent while moving up by $dp2px(60) pixels.
                ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(noticeNewUser,
                        PropertyValuesHolder.ofFloat("alpha", 1, 0),
                        PropertyValuesHolder.ofFloat("translationY", 0, -DisplayUtils.$dp2px(60)));

                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Hidden at the end so the next join event passes the visibility check and
                        // can show the notice again.
                        if (noticeNewUser != null) {
                            noticeNewUser.setVisibility(View.GONE);
                        }
                    }
                });

                animator.setDuration(1000);
                animator.start();
            }
        });
    }

    /**
     * Only the event tagged home_feed_list scrolls, and only when the host activity is
     * MainActivity.
     */
    @Subscribe
    public void onEventMainThread(CommonEvent.ScrollToTopEvent event) {
        if(refreshList == null)
            return;

        if (Utils.equals(event.tag, "home_feed_list")) {
            if (getActivity() instanceof MainActivity) {
                refreshList.scrollToPosition(0);
            }
        }
    }

    /**
     * Returns the pipe-separated keyword string for the checked preset box, checking preCondition1
     * first, or an empty string when neither box is checked.
     */
    private String buildContentKeywords() {
        if (preCondition1.isChecked()) {
            return "收|收票|专收|买断|需|需要";
        }

        if (preCondition2.isChecked()) {
            return "出|库存|卖票";
        }

        return "";
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_OTHER_CIRCLE) {
                feedProvinceNameTextView.setText(data.getStringExtra("EXTRA_SELECTED_CIRCLE_NAME"));
                CommonPreferences.getInstance().setCurrFeedCircle(data.getStringExtra("EXTRA_SELECTED_CIRCLE_NAME"));
                MomentFilter filter = CommonPreferences.getInstance().getMomentsFilter();
                filter.setProvince(data.getStringExtra("EXTRA_SELECTED_CIRCLE_NAME"));
                filter.setOnlyFriend(false);
                CommonPreferences.getInstance().setMomentsFilter(filter);
                filterHeaderView.bindData(filter);
                if(refreshList != null){
                    refreshList.startRefreshing(true);
                }
            }
        }
    }
}
