/*
 * Shows a course's slide images in a list, or a tip instead when the course is paid and not
 * bought. The fragment fetches nothing itself: on attach it hands its Handler to
 * CourseDetailActivity. A MEG_SHOW_COURSE_DETAIL message carrying a Course then calls
 * showCourseDetail, which parses the course's JSON image list into the adapter.
 */
package com.selbetix.piaou.ui.college;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.Course;
import com.selbetix.piaou.net.result.CourseImageResult;
import com.selbetix.piaou.ui.BaseFragment;
import com.selbetix.piaou.ui.college.adapter.CoursePptAdapter;
import com.selbetix.piaou.utils.JsonWrapper;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.widget.decoration.PptDecoration;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class CoursePptFragment extends BaseFragment {

    @BindView(R.id.recycler_view)
    public RecyclerView recyclerView;
    @BindView(R.id.dont_buy_tip)
    public View dontBuyTip;
    /**
     * Handed to the host activity in onAttach; it only carries the course to this fragment.
     */
    public Handler mHandler = new MyHandler(this);//此处handler只是用作传递ppt的

    CoursePptAdapter coursePptAdapter;

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_course_ppt);
        initView();
    }

    private void initView() {
        coursePptAdapter = new CoursePptAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.addItemDecoration(new PptDecoration());
        recyclerView.setAdapter(coursePptAdapter);
    }

    /**
     * Does nothing before onCreateView has built the adapter and binding has set the list, or when
     * the course is null.
     */
    public void showCourseDetail(Course course) {
        if (coursePptAdapter != null) {
            if (recyclerView == null) {
                return;
            }
            if (course == null) {
                return;
            }
            // A paid, unbought course shows the tip and leaves the adapter untouched. A price of
            // 0, or a bought course at any price, takes the else branch.
            if (course.getPrice() > 0 && !course.isBought()) {
                dontBuyTip.setVisibility(View.VISIBLE);
            } else {
                // An empty image string keeps the adapter's previous slides, but the tip is still
                // hidden.
                if (Utils.isNotEmpty(course.getPptImages())) {
                    // The TypeToken supplies the full generic type ArrayList<CourseImageResult> to
                    // JsonWrapper.fromJson, so the list elements are built as CourseImageResult
                    // items.
                    ArrayList<CourseImageResult> pptImages = (ArrayList<CourseImageResult>) JsonWrapper.fromJson(
                            course.getPptImages(),
                            new TypeToken<ArrayList<CourseImageResult>>() {
                            }.getType());
                    coursePptAdapter.setPpts(pptImages);
                }
                dontBuyTip.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Static and holding only a weak reference, so queued messages do not keep the fragment alive.
     * Messages that arrive after the fragment is collected are dropped.
     */
    private static class MyHandler extends Handler {
        WeakReference<CoursePptFragment> weakReference;

        MyHandler(CoursePptFragment fragment) {
            weakReference = new WeakReference<CoursePptFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            if (weakReference.get() == null) {
                return;
            }
            switch (msg.what) {
                case CourseDetailActivity.MEG_SHOW_COURSE_DETAIL:
                    // Messages whose obj is not a Course are ignored.
                    if (msg.obj instanceof Course) {
                        weakReference.get().showCourseDetail((Course) msg.obj);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Outside CourseDetailActivity the handler is never registered, so no course ever reaches
        // this fragment.
        if (context instanceof CourseDetailActivity) {
            ((CourseDetailActivity) context).setPptHandler(mHandler);
        }
    }

}
