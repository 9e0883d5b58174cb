/*
 * Lists a course's sections under a header showing total minutes, section count and percent
 * watched. CourseDetailActivity receives this fragment's Handler in onAttach and sends it the
 * course, the section list, or a plain refresh request. The course and list are kept in fields,
 * and showCourseSection redraws only once both are present and the adapter exists, so they can
 * arrive in either order. Progress comes from per-section play records in local storage keyed by
 * course id.
 */
package com.selbetix.piaou.ui.college;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import butterknife.BindView;

import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.Course;
import com.selbetix.piaou.net.result.CourseSectionResult;
import com.selbetix.piaou.storage.db.CourseSectionRecordService;
import com.selbetix.piaou.storage.db.bean.CourseSectionRecordDb;
import com.selbetix.piaou.ui.BaseFragment;
import com.selbetix.piaou.ui.college.adapter.CourseSectionAdapter;
import com.selbetix.piaou.utils.ViewUtils;
import com.selbetix.piaou.widget.PuRefreshList;
import com.selbetix.piaou.widget.decoration.SmallLineDecoration;

import java.lang.ref.WeakReference;
import java.util.List;

public class CourseSectionFragment extends BaseFragment {

    @BindView(R.id.refresh_list)
    PuRefreshList refreshList;

    CourseSectionHeaderView headerView;
    CourseSectionAdapter courseSectionAdapter;

    public Handler mHandler = new MyHandler(this);

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_course_section);

        courseSectionAdapter = new CourseSectionAdapter();
        ViewUtils.initRefreshList(refreshList, new SmallLineDecoration(), courseSectionAdapter);
        refreshList.setHeaderView(headerView = CourseSectionHeaderView.instance(mActivity));
        // The list is disabled; its data arrives only through the handler.
        refreshList.setEnabled(false);
    }

    Course course;
    List<CourseSectionResult> courseSections;

    public void setCourse(Course course) {
        this.course = course;
        showCourseSection();
    }

    public void setRefreshListCourseSections(List<CourseSectionResult> courseSections) {
        this.courseSections = courseSections;
        showCourseSection();
    }

    /**
     * Safe to call repeatedly. Each call rereads the stored records, so a refresh message picks up
     * any new progress.
     */
    public void showCourseSection() {
        if (course == null) {
            return;
        }
        if (courseSections == null) {
            return;
        }
        if (courseSectionAdapter == null) {
            return;
        }
        List<CourseSectionRecordDb> sectionList = CourseSectionRecordService.getSectionList(course.getId());
        courseSectionAdapter.setDatas(course, courseSections, sectionList);
        long totalLength = 0;
        long hasPlayFinished = 0;
        // Each length is divided by 1000 and then by 60, with integer division applied per section
        // before summing. Sections of 90000 and 150000 therefore count as 1 and 2, giving 3.
        for (CourseSectionResult s : courseSections) {
            totalLength += s.videoLength / 1000 / 60;
        }
        for (CourseSectionRecordDb r : sectionList
                ) {
            // A finished record counts its whole video length. A record that is unfinished or has
            // a null flag counts only its played length, truncated the same way.
            if (r.getIsFinish() != null && r.getIsFinish()) {
                hasPlayFinished += r.getVideoLength() / 1000 / 60;
            } else {
                hasPlayFinished += r.getPlayLength() / 1000 / 60;
            }
        }
        int percent = 0;
        // With a zero total the percent stays 0 rather than dividing by zero. For example, 29
        // watched of 30 gives 0.9667, which truncates to 96.
        if (totalLength != 0) {
            float percentFloat = hasPlayFinished / ((float) totalLength);
            percent = (int) (100 * percentFloat);
        }
        // Anything above 95 shows as 100, so 96 becomes 100 while 95 stays 95.
        if (percent > 95) {
            percent = 100;
        }
        // headerView is set in onCreateView, which also creates the adapter checked above.
        headerView.setStateAndProgress(totalLength, courseSections.size(), percent);
    }

    /**
     * Like the slide fragment's handler, it holds the fragment weakly and ignores messages once
     * the fragment is gone.
     */
    private static class MyHandler extends Handler {
        WeakReference<CourseSectionFragment> weakReference;

        MyHandler(CourseSectionFragment fragment) {
            weakReference = new WeakReference<CourseSectionFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            if (weakReference.get() == null) {
                return;
            }
            switch (msg.what) {
                case CourseDetailActivity.MEG_SHOW_COURSE_DETAIL:
                    if (msg.obj instanceof Course) {
                        weakReference.get().setCourse((Course) msg.obj);
                    }
                    break;
                case CourseDetailActivity.MEG_SHOW_COURSE_SECTION_LIST:
                    // msg.obj is checked only as a List; the cast to CourseSectionResult elements
                    // is unchecked.
                    if (msg.obj instanceof List) {
                        weakReference.get().setRefreshListCourseSections((List<CourseSectionResult>) msg.obj);
                    }
                    break;
                // Redraws from the course and sections already held, rereading the stored play
                // records.
                case CourseDetailActivity.MEG_REFRESH_COURSE_SECTION:
                    weakReference.get().showCourseSection();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof CourseDetailActivity) {
            ((CourseDetailActivity) context).setSectionHandler(mHandler);
        }
    }

}
