/*
 * Shows a course's article page. onCreate reads the course id from the intent, builds a presenter
 * and requests the course detail; showCourseDetail and showFail are this view's contract
 * callbacks. showCourseDetail fills the web view and header texts, then forwards the course to
 * CourseInteractFragment by sending a message to the handler that fragment registered through
 * setInteractHandler. A bus subscription scrolls the page to the bottom when a comment event for
 * this course arrives, and returns early until a course has been delivered.
 */
package com.selbetix.piaou.ui.college;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.ExtraCode;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.Course;
import com.selbetix.piaou.bean.InteractType;
import com.selbetix.piaou.event.CommonEvent;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.ShareCallback;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.ui.college.contract.CourseArticleContract;
import com.selbetix.piaou.ui.college.presenter.CourseArticlePresenter;
import com.selbetix.piaou.ui.common.KeyboardActivity;
import com.selbetix.piaou.utils.DateFormatUtils;
import com.selbetix.piaou.utils.Utils;

public class CourseArticleActivity extends BaseActivity implements CourseArticleContract.View {

    /**
     * Comes from the launching intent and is null if the extra is absent. It is passed unchanged
     * to both the detail request and the share request.
     */
    String courseId;
    private CourseArticleContract.Presenter presenter;

    /**
     * These view fields are assigned by CourseArticleActivity_ViewBinding and set back to null by
     * its unbind.
     */
    public View loading;
    public WebView webView;
    public ScrollView scrollView;
    TextView title;
    TextView count;
    TextView time;
    /**
     * Set from CourseInteractFragment.onAttach. While it is null, showCourseDetail does not
     * forward the course.
     */
    Handler interactHandler;
    public CourseInteractFragment courseInteractFragment;
    /**
     * Holds the last course given to showCourseDetail and stays null until then. The event handler
     * depends on it to filter events.
     */
    Course course;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_article);
        courseId = getIntent().getStringExtra(ExtraCode.EXTRA_COURSE_ID);
        presenter = new CourseArticlePresenter(this);
        initView();

        // This dialog is dismissed in showCourseDetail or in the interaction event handler.
        showProgressDialog();
        presenter.courseDetail(courseId, getIntent().getStringExtra(ExtraCode.EXTRA_COURSE_FROM_PAGE));
    }

    private void initView() {
        toolbar.setTitle("图文详情");
        // Menu item 1 carries the share icon. A click requests share info for this course id and
        // also records the share stats event.
        toolbar.addMenu(1, R.drawable.svg_share_8c8_24dp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RestClient.commonApi().getShareInfo(BaseApplication.sid(), 7, courseId)
                        .enqueue(new ShareCallback(CourseArticleActivity.this, CommonStats.图文详情_分享));
                stats(CommonStats.图文详情_分享);
            }
        });
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);

        // Once attached, the fragment registers its handler back through setInteractHandler.
        // Fragment transactions run asynchronously after commit(), so interactHandler can still be
        // null right after this method returns.
        courseInteractFragment = new CourseInteractFragment();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.course_interact_fragment_container, courseInteractFragment)
                .commit();
    }

    @Override
    public void showFail(String msg) {
        super.showFail(msg);
        // Hides the loading overlay on failure, unless the view is not bound.
        if(loading != null)
            loading.setVisibility(View.GONE);
    }

    @Override
    public void showCourseDetail(Course course) {
        this.course = course;
        dismissProgressDialog();

        String content = course.getArticle();
        if(content != null){
            // Adds an inline style to every image tag so images span the web view's width and keep
            // their aspect ratio. For example, <img src=a> becomes <img style='display: block;
            // width: 100%; height:auto' src=a>.
            content = content.replaceAll("<img", "<img style='display: block; width: 100%; height:auto'").trim();
        }
        // With a null base URL, relative links in the article have no page to resolve against.
        webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
        title.setText(course.getTitle());
        // Displays three times the view count, e.g. 40 views show as "人气 120".
        count.setText("人气 "+course.getViews()*3);
        time.setText(DateFormatUtils.formatCommonTime(course.getCreateTime()));

        // The fragment's handler ignores the message unless obj is a Course.
        Message message = new Message();
        message.obj = course;
        // Uses CourseDetailActivity's message code because the fragment's handler checks only that
        // code, whichever activity hosts it.
        message.what = CourseDetailActivity.MEG_SHOW_COURSE_DETAIL;

        if(interactHandler != null) interactHandler.sendMessage(message);
        // Fades the overlay to fully transparent after 500 ms. Only its alpha changes and the view
        // stays in the layout.
        loading.animate().alpha(0).setStartDelay(500);
    }

    public void setInteractHandler(Handler interactHandler) {
        this.interactHandler = interactHandler;
    }

    @Subscribe
    public void onEventMainThread(CommonEvent.UserInteractEvent event) {
        dismissProgressDialog();
        if (course == null) return;
        // Events about other objects are ignored. Only a COMMENT on this course scrolls the page
        // down.
        if (!Utils.equals(event.commentKeyboardParam.getObjectId(), course.getId())) return;

        if(event.type == InteractType.COMMENT){
            if (scrollView != null){
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        }

    }

    @Override
    protected void onDestroy() {
        // Resets the static text shared with KeyboardActivity. CourseInteractFragment reads it to
        // decide whether to drop its reply target.
        KeyboardActivity.defaultText = "";
        if (webView != null){
            // The web view's history is cleared and the view destroyed before the activity itself
            // is torn down.
            webView.clearHistory();
            webView.destroy();
        }
        super.onDestroy();
    }
}
