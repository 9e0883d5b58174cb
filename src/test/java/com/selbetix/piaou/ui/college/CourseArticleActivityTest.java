/*
 * Opens CourseArticleActivity with the extras the course list passes, against a fresh
 * BackendServer. It checks that the article's title, popularity and HTML body load and that the
 * comment list is requested. Other tests go through the toolbar and its CourseInteractFragment:
 * sharing, liking the course, deleting one's own comment by long press, and the toast for an
 * unknown course id. Each test seeds users, a course and its content on the backend before
 * opening, because the activity loads everything on start.
 */
package com.selbetix.piaou.ui.college;

import android.content.Intent;
import android.widget.TextView;

import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.R;

import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.testsupport.AppTestSupport;
import com.selbetix.piaou.testsupport.CourseEventTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import backend.BackendServer;
import backend.Course;
import backend.CourseRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Read an article course (CourseArticleActivity with its interact fragment). */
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
        // The activity reads its extras by these key strings; the from-page value matches what the
        // course list sends.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseArticleActivity.class);
        intent.putExtra("EXTRA_COURSE_ID", courseId);
        intent.putExtra("EXTRA_COURSE_FROM_PAGE", "app_lecture_list");
        final CourseArticleActivity activity = Robolectric.buildActivity(CourseArticleActivity.class, intent).setup().get();
        // A fixed number of settle rounds lets the course and comment requests complete before
        // assertions.
        AppTestSupport.settle(5);
        return activity;
    }

    @Test
    public void theArticleShowsWithItsCommentsLoaded() throws Exception {
        UserInfo me = AppTestSupport.logIn(backend, "13800138881", true);
        String id = backend.addCourse(me.getId(), Course.ARTICLE, "票据入门", 0);
        // This HTML is what the web view later receives; the check looks for its second paragraph
        // verbatim.
        backend.area(CourseRoutes.class).setArticle(id, "<p style='color:#333'>票据是……</p><p>贴现</p>");

        CourseArticleActivity article = open(id);

        assertEquals("票据入门", article.title.getText().toString());
        // This test does not set the popularity of 3; it arrives with the course data from the
        // backend.
        assertEquals("人气 3", article.count.getText().toString());
        // Robolectric's shadow records the last loadDataWithBaseURL call, so the HTML passed to
        // the web view can be read without rendering.
        ShadowWebView.LoadDataWithBaseURL loaded = shadowOf(article.webView).getLastLoadDataWithBaseURL();
        assertNotNull(loaded);
        assertTrue(loaded.data, loaded.data.contains("<p>贴现</p>"));
        assertEquals(id, article.course.getId());
        String log = backend.requestLog().toString();
        // The request log shows that the comment-list endpoint was called while the article
        // opened.
        assertTrue(log, log.contains("/piaoyou/mobile/lecture/reply/list"));
    }

    /** The toolbar's share shares the course's own title and teacher (sharecontent pgid 7). */
    @Test
    public void sharingTheCourseSharesItsTitle() throws Exception {
        AppTestSupport.logIn(backend, "13800138885", true);
        BackendServer.Account author = backend.createUser("13800138886", "王老师", true);
        CourseArticleActivity article = open(backend.addCourse(author.uid, Course.ARTICLE, "票据入门", 0));
        // Index 1 of the toolbar menu is the share action. The resulting text is then captured
        // from the QQ share path.
        article.toolbar.getMenu(1).performClick();
        AppTestSupport.settle(5);
        String text = CourseEventTestSupport.sharedToQq(article);
        // The shared text begins with the course title, then the author's name with a fixed
        // suffix, each on its own line.
        assertTrue(text, text.startsWith("票据入门\n王老师的课程\n"));
    }

    /** The panel's like likes the course (its tip joins the comments); a long press on my comment deletes it. */
    @Test
    public void theCourseIsLikedAndMyCommentDeleted() throws Exception {
        AppTestSupport.logIn(backend, "13800138883", true);
        BackendServer.Account author = backend.createUser("13800138884", "王老师", true);
        String id = backend.addCourse(author.uid, Course.ARTICLE, "票据入门", 0);
        // The comment is saved through the API as the logged-in user before opening, so it loads
        // with the course. The course id fills both of the call's first two id arguments.
        RestClient.courseApi().saveReply(BaseApplication.sid(), id, id, "讲得清楚", String.valueOf(author.uid)).execute();
        CourseInteractFragment interact = open(id).courseInteractFragment;
        // Waits for the one seeded comment to load before using the panel.
        AppTestSupport.settleUntil(() -> interact.interactAdapter.getComments().size() == 1);

        interact.likeRewardPanel.findViewById(R.id.btn_like).performClick();
        AppTestSupport.settle(5);
        assertTrue(interact.course.isLiked());
        // The like appends a tip entry after the seeded comment, so index 1 holds the tip and
        // index 0 the comment.
        assertEquals("赞了一下", interact.interactAdapter.getComments().get(1).getContent());

        // Only rows currently attached to the RecyclerView are searched. The seeded comment is
        // found by its text and long-pressed.
        for (int i = 0; i < interact.recyclerView.getChildCount(); i++) {
            TextView content = interact.recyclerView.getChildAt(i).findViewById(R.id.tv_chatcontent);
            if (content != null && "讲得清楚".contentEquals(content.getText())) {
                content.performLongClick();
            }
        }
        // Chooses the delete option from the menu that the long press opened.
        AppTestSupport.choose("删除");
        AppTestSupport.settle(5);
        assertTrue(backend.area(CourseRoutes.class).comments(id).isEmpty());
        // The backend now holds no comments, yet the adapter keeps one entry: the like tip added
        // above.
        assertEquals(1, interact.interactAdapter.getComments().size());
    }

    @Test
    public void anUnknownCourseShowsTheServersMessage() throws Exception {
        AppTestSupport.logIn(backend, "13800138882", true);
        // 999 is an id that no course was created with in this test.
        open("999");
        assertTrue(ShadowToast.showedToast("课程不存在"));
    }
}
