/*
 * Hosts one course-list fragment in R.id.container and passes the launching intent's extras to it
 * unchanged as its arguments.
 */
package com.selbetix.piaou.ui.college;

import android.os.Bundle;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity;

/**
 * 商学院课程列表页，内容是 CourseListFragment。
 * 带 EXTRA_IS_OPEN_BOUGHT_COURSE_LIST=true 启动时显示已购课程。
 */
public class CourseListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_list);
        // 重建时 FragmentManager 会恢复原来的 fragment，不再重复添加
        if (savedInstanceState == null) {
            CourseListFragment fragment = new CourseListFragment();
            // 启动参数（包括 EXTRA_IS_OPEN_BOUGHT_COURSE_LIST）原样交给 fragment
            fragment.setArguments(getIntent().getExtras());
            // commit() only schedules the add, so the fragment attaches after onCreate returns,
            // not inside this call.
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        }
    }
}
