/*
 * View and presenter pair for course playback. The presenter loads the course and its sections,
 * reports watch time and submits orders. It also resolves a course chat group, which the view
 * either opens directly or offers in a dialog.
 */
package com.selbetix.piaou.ui.college.contract;

import com.hyphenate.chat.EMGroup;
import com.selbetix.piaou.BaseContract;
import com.selbetix.piaou.bean.Course;
import com.selbetix.piaou.net.result.CourseSectionResult;

import java.util.ArrayList;
import java.util.List;

public interface CourseDetailContract {

    interface View extends BaseContract.View {

        /**
         * realShowPosition is an index into results and names the section to start on.
         */
        void showCourseDetail(Course course, List<CourseSectionResult> results, int realShowPosition);

        void submitOrderSuccess(String orderId, long realAmount);

        void showCourseGroupDialog(ArrayList<EMGroup> groups);

        void toGroupChatActivity(String groupId);
    }

    interface Presenter extends BaseContract.Presenter{

        void courseDetail(String columnId, String from);

        void uploadRemainTime(String columnId, long startTime);

        void submitCourseOrder(String requestBody);

        void getCourseChatGroup(String groupIds);
    }
}
