package com.selbetix.piaou.ui.college;

import android.content.Intent;

import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.testsupport.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.Course;
import backend.CourseRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J6 read an article course (CourseArticleActivity with its interact fragment). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CourseArticleActivityTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** As the course list opens it (ActivityLauncher.toCourseArticleActivity). */
    private static CourseArticleActivity open(String courseId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseArticleActivity.class);
        intent.putExtra("EXTRA_COURSE_ID", courseId);
        intent.putExtra("EXTRA_COURSE_FROM_PAGE", "app_lecture_list");
        final CourseArticleActivity activity = Robolectric.buildActivity(CourseArticleActivity.class, intent).setup().get();
        AppTestSupport.settle(5);
        return activity;
    }

    @Test
    public void theArticleShowsWithItsCommentsLoaded() throws Exception {
        UserInfo me = AppTestSupport.logIn(backend, "13800138881", true);
        String id = backend.addCourse(me.getId(), Course.ARTICLE, "票据入门", 0);
        backend.area(CourseRoutes.class).setArticle(id, "<p>票据是……</p>");

        CourseArticleActivity article = open(id);

        assertEquals("票据入门", article.title.getText().toString());
        assertEquals("人气 3", article.count.getText().toString());
        assertEquals(id, article.course.getId());
        String log = backend.requestLog().toString();
        assertTrue(log, log.contains("/piaoyou/mobile/lecture/reply/list"));
    }

    @Test
    public void anUnknownCourseShowsTheServersMessage() throws Exception {
        AppTestSupport.logIn(backend, "13800138882", true);
        open("999");
        assertTrue(ShadowToast.showedToast("课程不存在"));
    }
}
