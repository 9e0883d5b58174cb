/*
 * Loads the full course list and the user's bought courses into the same view, and decides whether
 * to show an annual card entrance. getCourses and boughtCourseList share currentPage, so a call to
 * one moves the page the other sees. Only getCourses uses lastDataTime, which buildParams turns
 * into the lastTime cursor. The annual card check answers through CommonPreferences and a
 * RefreshAnnualCardAdsEvent on BusProvider rather than through the view.
 */
package com.selbetix.piaou.ui.college.presenter;

import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.BusProvider;
import com.selbetix.piaou.bean.Course;
import com.selbetix.piaou.event.CommonEvent;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.result.AnnualCardInfoResult;
import com.selbetix.piaou.net.result.CourseListResult;
import com.selbetix.piaou.storage.pref.CommonPreferences;
import com.selbetix.piaou.ui.college.contract.CourseListContract;
import com.selbetix.piaou.utils.DateUtils;
import com.selbetix.piaou.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class CourseListPresenter implements CourseListContract.Presenter{

    private final CourseListContract.View contractView;
    private int currentPage = 1;
    private long lastDataTime;

    public CourseListPresenter(CourseListContract.View view) {
        this.contractView = view;
    }

    @Override
    public void getCourses(boolean loadMore) {
        if (!loadMore) {
            lastDataTime = 0;
        }
        currentPage = loadMore ? currentPage + 1 : 1;
        RestClient.courseApi().courseList(buildParams(currentPage)).enqueue(new PuCallback<CourseListResult>(contractView) {
            @Override
            public void onSuccess(Response<CourseListResult> response) {
                CourseListResult result = response.body();
                if (result == null) {
                    return;
                }
                // Only page 1 is cached in CommonPreferences, so the cache holds the head of the
                // list.
                if (currentPage == 1) {
                    CommonPreferences.getInstance().setCourses(result);
                }
                List<Course> courses = result.buildCourses();
                // The cursor is the createTime of the last course in the page as received; an
                // empty page or a null last course keeps the previous cursor.
                if (Utils.isNotEmpty(courses)) {
                    Course lastCourse = courses.get(courses.size() - 1);
                    if (lastCourse != null) {
                        lastDataTime = lastCourse.getCreateTime();
                    }
                }
                contractView.showCourses(courses, currentPage);
            }

            @Override
            public void onFailure(String message) {
                contractView.getCoursesFail(message, currentPage);
            }
        });
    }

    @Override
    public void checkHasAnnualCardInfo() {
        if (!BaseApplication.loginSuccess()) {
            return;
        }
        // A stored check time at or after the start of today means today's check is done, so no
        // request is made.
        if (CommonPreferences.getInstance().getLastCheckAnnualCardInfo() >= DateUtils.todayStartTime()) {
            return;
        }

        RestClient.courseApi().courseAnnualCardInfo(BaseApplication.sid()).enqueue(new PuCallback<AnnualCardInfoResult>(contractView) {
            @Override
            public void onSuccess(Response<AnnualCardInfoResult> response) {
                AnnualCardInfoResult result = response.body();
                if (result == null || result.data == null) {
                    onFailure("数据为空");
                    return;
                }
                CommonPreferences.getInstance().setDisplayAnnualCardEntrance(true);
                BusProvider.post(new CommonEvent.RefreshAnnualCardAdsEvent());
            }

            // Only that one fixed message hides the entrance and refreshes the ads; any other
            // failure changes nothing.
            @Override
            public void onFailure(String message) {
                if (Utils.equals(message, "没有可用的年卡")) {
                    CommonPreferences.getInstance().setDisplayAnnualCardEntrance(false);
                    BusProvider.post(new CommonEvent.RefreshAnnualCardAdsEvent());
                }
            }
        });
    }

    @Override
    public void boughtCourseList(final boolean loadMore) {
        currentPage = loadMore ? currentPage + 1 : 1;
        RestClient.courseApi().boughtCourseList(BaseApplication.sid(), currentPage, 20).enqueue(new PuCallback<CourseListResult>(contractView) {
            @Override
            public void onSuccess(Response<CourseListResult> response) {
                CourseListResult result = response.body();
                contractView.showCourses(result.buildCourses(), currentPage);
            }

            @Override
            public void onFailure(String message) {
                contractView.getCoursesFail(message, currentPage);
                // The page is reported before the rollback, so the view sees the page that failed
                // while the next load-more asks for it again.
                if (loadMore) {
                    currentPage--;
                }
            }
        });
    }

    private Map<String, String> buildParams(int page) {
        Map<String, String> params = new HashMap<>();
        params.put("sid", BaseApplication.sid());
        params.put("psize", "20");
        // lastTime is added only past page 1 and only once a cursor exists: page 2 with
        // lastDataTime 5000 sends sid, psize 20 and lastTime 5000, while page 1 sends just sid and
        // psize.
        if (page != 1 && lastDataTime != 0) {
            params.put("lastTime", String.valueOf(lastDataTime));
        }
        return params;
    }

}
