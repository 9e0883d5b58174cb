/*
 * View and presenter pair for a course article page: the presenter loads one course's detail by
 * column id and hands the built Course to the view.
 */
package com.selbetix.piaou.ui.college.contract;

import com.selbetix.piaou.BaseContract;
import com.selbetix.piaou.bean.Course;

public interface CourseArticleContract {

    interface View extends BaseContract.View {

        void showCourseDetail(Course course);
    }

    interface Presenter extends BaseContract.Presenter{

        void courseDetail(String columnId, String from);
    }
}
