/*
 * Shows a paged course list in one of two modes chosen by a fragment argument: all courses, or the
 * user's bought courses. The list's pull-to-refresh and load-more callbacks ask
 * CourseListPresenter for data, and the presenter answers through showCourses or getCoursesFail
 * with the page number. Page 1 replaces the adapter contents and later pages append. Bus events
 * refresh the list or the annual card entrance, and onResume rechecks login to hide the
 * create-live button and recompute that entrance.
 */
package com.selbetix.piaou.ui.college;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.squareup.otto.Subscribe;
import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.Course;
import com.selbetix.piaou.event.CommonEvent;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.storage.db.UserInfoDbService;
import com.selbetix.piaou.storage.pref.CommonPreferences;
import com.selbetix.piaou.ui.BaseFragment;
import com.selbetix.piaou.ui.college.adapter.CourseListAdapter;
import com.selbetix.piaou.ui.college.contract.CourseListContract;
import com.selbetix.piaou.ui.college.presenter.CourseListPresenter;
import com.selbetix.piaou.ui.main.MainActivity;
import com.selbetix.piaou.utils.DisplayUtils;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.utils.ViewUtils;
import com.selbetix.piaou.widget.PuRefreshList;
import com.selbetix.piaou.widget.decoration.SmallLineDecoration;

import java.util.List;

public class CourseListFragment extends BaseFragment implements CourseListContract.View {
    /**
     * Argument key read in onCreateView; when the arguments are absent or the flag is false, the
     * fragment shows all courses.
     */
    public static final String EXTRA_IS_OPEN_BOUGHT_COURSE_LIST = "EXTRA_IS_OPEN_BOUGHT_COURSE_LIST";
    
    CourseListAdapter adapter;
    @BindView(R.id.refresh_list)
    public PuRefreshList refreshList;
    @BindView(R.id.annual_card_entrance_view)
    public View annualCardEntranceView;
    boolean isOpenBoughtCourseList;
    private CourseListContract.Presenter presenter;

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_course_list);
        if (getArguments() != null) {
            isOpenBoughtCourseList = getArguments().getBoolean(EXTRA_IS_OPEN_BOUGHT_COURSE_LIST, false);
        }
        // Must exist before initView, which installs listeners that call the presenter and then
        // calls startRefreshing.
        presenter = new CourseListPresenter(this);
        initView();
        presenter.checkHasAnnualCardInfo();
    }

    private void initView() {
        // Bought-list mode only sets its title; the create-live button and the navigation change
        // apply to the full list only.
        if (isOpenBoughtCourseList) {
            toolbar.setTitle("已购课程");
        } else {
            // Inside MainActivity the toolbar's navigation control is removed through cancelNavi.
            if (mActivity instanceof MainActivity) {
                toolbar.cancelNavi();
            }
            toolbar.setTitle("商学院");
            createLiveButton = toolbar.addMenu(1, R.drawable.svg_videocam_333_24dp);
            createLiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap goes no further when notLoginIntercept returns false; otherwise the
                    // live setup screen opens and a stat is recorded.
                    if (!ViewUtils.notLoginIntercept(mActivity)) {
                        return;
                    }
                    ActivityLauncher.toPerfectLiveActivity(mActivity);
                    CommonStats.stats(mActivity, CommonStats.商学院_创建直播);
                }
            });
            // Hidden by default and shown only when a user is logged in and the current user's
            // author auth value is non-empty. The RefreshUserInfoEvent handler applies the same
            // rule again.
            createLiveButton.setVisibility(View.GONE);
            if (BaseApplication.loginSuccess())
                if (Utils.isNotEmpty(UserInfoDbService.getCurrentUser().getAuthorAuth())) {
                    createLiveButton.setVisibility(View.VISIBLE);
                }
        }
        // Tapping the toolbar scrolls the list back to its first item.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (refreshList != null) {
                    refreshList.scrollToPosition(0);
                }
            }
        });
        adapter = new CourseListAdapter(isOpenBoughtCourseList);
        ViewUtils.initRefreshList(refreshList, new SmallLineDecoration(), adapter);
        refreshList.setLoadingListener(new PuRefreshList.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh passes false and load-more passes true to the same presenter call for
                // the current mode.
                if (isOpenBoughtCourseList) {
                    presenter.boughtCourseList(false);
                } else {
                    presenter.getCourses(false);
                }
            }

            @Override
            public void onLoadMore() {
                if (presenter == null) {
                    return;
                }
                // Load-more without login is cut short, and loadMoreComplete is still called so
                // the list leaves its loading-more state.
                if (!ViewUtils.notLoginIntercept(mActivity)) {
                    refreshList.loadMoreComplete();
                    return;
                }
                if (isOpenBoughtCourseList) {
                    presenter.boughtCourseList(true);
                } else {
                    presenter.getCourses(true);
                }
            }
        });
        // Called after setLoadingListener, so the listener is attached before the refresh starts.
        refreshList.startRefreshing(true);
        refreshList.getRecyclerView().setId(R.id.course_recycler_view);
    }

    @Override
    public void showCourses(List<Course> courses, int currentPage) {
        // Both completion calls run every time, because this callback is not told whether a
        // refresh or a load-more produced the page.
        refreshList.refreshComplete();
        refreshList.loadMoreComplete();
        // Page 1 replaces everything: the empty view is updated from the new list and the old rows
        // are cleared before adding. For example, page 1 with 10 courses leaves 10 rows, and page
        // 2 with 10 more gives 20.
        if (currentPage == 1) {
            handleEmptyView(courses);
            adapter.clearCourses();
        }
        adapter.addCourses(courses);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void getCoursesFail(String errorMsg, int currentPage) {
        refreshList.refreshComplete();
        refreshList.loadMoreComplete();
        toast(errorMsg);
        // Only the full list on its first page falls back to the courses cached in
        // CommonPreferences. A failed later page or a failed bought list keeps the rows already
        // shown. handleEmptyView receives null when nothing is cached.
        if (!isOpenBoughtCourseList && currentPage == 1) {
            adapter.clearCourses();
            List<Course> courses = CommonPreferences.getInstance().getCourses();
            if (courses != null) {
                adapter.addCourses(courses);
            }
            adapter.notifyDataSetChanged();
            handleEmptyView(courses);
        }
    }

    /**
     * Set only by initView in full-list mode, so it stays null in bought-list mode; the handlers
     * below check for null first.
     */
    View createLiveButton;

    @Subscribe
    public void onEventMainThread(CommonEvent.StopStreamingEvent event) {
        // Each of these three events reruns startRefreshing through Utils.post. The null check
        // inside skips the work once unbind has cleared refreshList.
        Utils.post(mActivity, new Runnable() {
            @Override
            public void run() {
                if (refreshList == null) {
                    return;
                }
                refreshList.startRefreshing(true);
            }
        });
    }

    @Subscribe
    public void onEventMainThread(CommonEvent.ReportWasReportedEvent event) {
        Utils.post(mActivity, new Runnable() {
            @Override
            public void run() {
                if (refreshList == null) {
                    return;
                }
                refreshList.startRefreshing(true);
            }
        });
    }

    @Subscribe
    public void onEventMainThread(CommonEvent.NotifyLiveIsOverEvent event) {
        Utils.post(mActivity, new Runnable() {
            @Override
            public void run() {
                if (refreshList == null) {
                    return;
                }
                refreshList.startRefreshing(true);
            }
        });
    }

    @Subscribe
    public void onEventMainThread(CommonEvent.RefreshUserInfoEvent event) {
        // This handler only ever shows the button; hiding it after logout is left to onResume.
        if (BaseApplication.loginSuccess()) {
            if (Utils.isNotEmpty(UserInfoDbService.getCurrentUser().getAuthorAuth())) {
                if (createLiveButton != null)
                    createLiveButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!BaseApplication.loginSuccess()) {
            if (createLiveButton != null)
                createLiveButton.setVisibility(View.GONE);
        }
        // Recomputed on every resume, so the entrance follows the current login and preference
        // state each time the fragment comes back.
        refreshAnnualCardAds();
    }

    @Subscribe
    public void onEventMainThread(CommonEvent.RefreshAnnualCardAdsEvent event) {
        Utils.post(mActivity, new Runnable() {
            @Override
            public void run() {
                refreshAnnualCardAds();
            }
        });
    }

    /**
     * Returns early before initView has created the adapter, or after unbind has cleared the list.
     */
    private void refreshAnnualCardAds() {
        if (refreshList == null) {
            return;
        }
        if (adapter == null) {
            return;
        }
        try {
            // The entrance shows only in full-list mode, for a logged-in user who has not bought
            // an annual card, and only when the display preference is on. Any one condition
            // failing hides it.
            final boolean showAnnualCard = !isOpenBoughtCourseList
                    && BaseApplication.loginSuccess()
                    && !CommonPreferences.getInstance().getAppSwitch().isHasBoughtAnnualCard()
                    && CommonPreferences.getInstance().isDisplayAnnualCardEntrance();
            if (showAnnualCard) {
                annualCardEntranceView.setVisibility(View.VISIBLE);
                // Clipping to padding is on only while the entrance is visible; the top padding is
                // 8dp in both branches.
                refreshList.getRecyclerView().setClipToPadding(true);
                refreshList.getRecyclerView().setPadding(0, DisplayUtils.$dp2px(8.0F), 0, 0);//innerPadding
            } else {
                annualCardEntranceView.setVisibility(View.GONE);
                refreshList.getRecyclerView().setClipToPadding(false);
                refreshList.getRecyclerView().setPadding(0, DisplayUtils.$dp2px(8.0F), 0, 0);//innerPadding
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
