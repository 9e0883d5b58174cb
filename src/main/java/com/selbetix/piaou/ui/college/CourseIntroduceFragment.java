/*
 * Shows a course's introduction images in a vertical list. The course arrives as a
 * MEG_SHOW_COURSE_DETAIL message on mHandler, which onAttach registers only with
 * CourseDetailActivity. showCourseDetail parses the course's introduce-image JSON into
 * CourseImageResult items and gives them to the adapter.
 */
package com.selbetix.piaou.ui.college;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.Course;
import com.selbetix.piaou.net.result.CourseImageResult;
import com.selbetix.piaou.ui.BaseFragment;
import com.selbetix.piaou.ui.college.adapter.CoursePptAdapter;
import com.selbetix.piaou.utils.JsonWrapper;
import com.selbetix.piaou.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class CourseIntroduceFragment extends BaseFragment {

    public RecyclerView recyclerView;
    /**
     * Holds the fragment weakly, so pending messages do not keep it alive.
     */
    public Handler mHandler = new MyHandler(this);
    CoursePptAdapter coursePptAdapter;
    ArrayList<CourseImageResult> results;

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_course_introduce);
        coursePptAdapter = new CoursePptAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(coursePptAdapter);

    }

    public void showCourseDetail(Course course) {
        // Does nothing before onCreateView has built the adapter and list, or when the course or
        // its image JSON is empty.
        if (coursePptAdapter != null && recyclerView != null && course != null && Utils.isNotEmpty(course.getIntroduceImage())) {
            results = JsonWrapper.fromJson(course.getIntroduceImage(), new TypeToken<ArrayList<CourseImageResult>>() {}.getType());
            // Only the first delivery fills an empty adapter. Later courses are still parsed into
            // results, but the list is not changed.
            if(coursePptAdapter.getItemCount() == 0){
                coursePptAdapter.setPpts(results);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other host never receives this handler, so this fragment then gets no course.
        if(context instanceof CourseDetailActivity) ((CourseDetailActivity) context).setIntroduceHandler(mHandler);
    }

    private static class MyHandler extends Handler {
        WeakReference<CourseIntroduceFragment> weakReference;

        MyHandler(CourseIntroduceFragment fragment) {
            weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // Returns if the fragment has already been garbage-collected.
            if (weakReference.get() == null) return;

            if (msg.what == CourseDetailActivity.MEG_SHOW_COURSE_DETAIL ) {
                if(msg.obj instanceof Course)weakReference.get().showCourseDetail((Course) msg.obj);
            }

        }
    }
}
