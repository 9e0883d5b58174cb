/*
 * View and presenter pair for course lists: getCourses and boughtCourseList both answer through
 * showCourses or getCoursesFail with a page number, while checkHasAnnualCardInfo does not answer
 * through the view.
 */
package com.selbetix.piaou.ui.college.contract;

import com.selbetix.piaou.BaseContract;
import com.selbetix.piaou.bean.Course;

import java.util.List;

public interface CourseListContract {

    interface View extends BaseContract.View {

        void showCourses(List<Course> courses, int page);

        void getCoursesFail(String msg, int page);
    }

    interface Presenter extends BaseContract.Presenter{

        void getCourses(boolean loadMore);

        void checkHasAnnualCardInfo();

        void boughtCourseList(boolean loadMore);
    }
}
