/*
 * Shows a course's comments, likes and rewards in a list and sends new comments. The course
 * arrives as a message on mHandler, which onAttach registers with the hosting detail or article
 * activity. showCourseDetail then requests the first comment page, and pages come back through
 * showCommentList. Bus interaction events for the same course update the course flags, the
 * like-reward panel and the list. Replies go through KeyboardActivity, and onActivityResult posts
 * the text against currReplyComment, or against the course when that is null.
 */
package com.selbetix.piaou.ui.college;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.squareup.otto.Subscribe;
import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.ExtraCode;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.Comment;
import com.selbetix.piaou.bean.CommentKeyboardParam;
import com.selbetix.piaou.bean.Course;
import com.selbetix.piaou.bean.InteractType;
import com.selbetix.piaou.bean.LoadState;
import com.selbetix.piaou.event.CommonEvent;
import com.selbetix.piaou.ui.BaseFragment;
import com.selbetix.piaou.ui.college.adapter.CourseInteractAdapter;
import com.selbetix.piaou.ui.college.contract.CourseInteractContract;
import com.selbetix.piaou.ui.college.presenter.CourseInteractPresenter;
import com.selbetix.piaou.ui.common.KeyboardActivity;
import com.selbetix.piaou.utils.DisplayUtils;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.widget.CommonLikeRewardPanel;
import com.selbetix.piaou.widget.PullLoadMoreAdapter;

import java.lang.ref.WeakReference;
import java.util.List;

public class CourseInteractFragment extends BaseFragment implements CourseInteractContract.View {

    public RecyclerView recyclerView;
    CommonLikeRewardPanel likeRewardPanel;

    /**
     * A static handler that holds the fragment weakly, so queued messages do not keep a finished
     * fragment alive. It is created with the fragment, so it already exists when onAttach hands it
     * out.
     */
    public Handler mHandler = new MyHandler(this);
    CourseInteractAdapter interactAdapter;
    CourseInteractContract.Presenter presenter;
    Course course;
    /**
     * The comment being replied to; null means the reply targets the course. It is set by
     * setCurrReplyComment. It is cleared after a commit, or 500 ms after a cancelled keyboard when
     * the default text is empty.
     */
    Comment currReplyComment;
    /**
     * Built from the course in showCourseDetail and null before that. It is passed to the adapter,
     * the panel and each commit.
     */
    CommentKeyboardParam commentKeyboardParam;

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_course_interact);
        presenter = new CourseInteractPresenter(this);
        initView();
    }

    private void initView() {
        interactAdapter = new CourseInteractAdapter(this, presenter);
        // A grid with one column, laid out as a plain vertical list.
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity,1));
        recyclerView.setAdapter(interactAdapter);
        interactAdapter.setOnLoadMoreListener(new PullLoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more requests pass true, while the first load in showCourseDetail passes
                // false. Nothing is requested before a course is known.
                if(course != null)
                    presenter.getCommentList(course.getId(), true);
            }
        });
        // Load-more stays disabled until showCommentList turns it back on one second after page 1
        // arrives.
        interactAdapter.setLoadable(false);
    }

    private void scrollToBottom(){
        // With zero items this position is -1.
        int position = interactAdapter.getItemCount()-1;
        scrollTo(position);
    }

    private void scrollTo(final int position){
        // Posted so the scroll runs after the current main-thread work, such as the adapter change
        // just made. The view is checked again inside because it may be unbound by then.
        if(recyclerView != null)recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (recyclerView != null)recyclerView.scrollToPosition(position);
            }
        });
    }

    public void showCourseDetail(Course course) {
        this.course = course;
        // Stores the course even when the view is not ready, so later events and load-more can
        // still use it.
        if (presenter != null && recyclerView != null && course != null) {
            interactAdapter.setLoadable(false);
            presenter.getCommentList(course.getId(), false);

            commentKeyboardParam = new CommentKeyboardParam(course);
            interactAdapter.setCommentKeyboardParam(commentKeyboardParam);
            likeRewardPanel.setCommentKeyboardParam(this, commentKeyboardParam);
        }
    }

    @Subscribe
    public void onEventMainThread(CommonEvent.UserInteractEvent event) {
        dismissProgressDialog();
        // Both the fragment's and the activity's progress dialogs close for every interaction
        // event, before the course filter runs.
        mActivity.dismissProgressDialog();

        if (course == null) return;
        if (!Utils.equals(event.commentKeyboardParam.getObjectId(), course.getId())) return;

        // REWARD and LIKE set the course flag and panel state, append the event's comment and
        // scroll to it. UNLIKE and DELETE_COMMENT remove the entry by id and redraw, and COMMENT
        // only appends. Other types change nothing but still reach handleEmptyView.
        if(event.type == InteractType.REWARD){
            course.setRewarded(true);
            likeRewardPanel.setRewardSelected();
            interactAdapter.addData(event.comment);
            commentKeyboardParam.setRewarded(true);
            scrollToBottom();
        }else if(event.type == InteractType.LIKE){
            course.setLiked(true);
            likeRewardPanel.setLikeSelected(true);
            interactAdapter.addData(event.comment);
            scrollToBottom();
        }else if(event.type == InteractType.UNLIKE){
            course.setLiked(false);
            likeRewardPanel.setLikeSelected(false);
            interactAdapter.removeData(event.commentId);
            interactAdapter.notifyDataSetChanged();
        }else if(event.type == InteractType.DELETE_COMMENT){
            interactAdapter.removeData(event.commentId);
            interactAdapter.notifyDataSetChanged();
        }else if(event.type == InteractType.COMMENT){
            interactAdapter.addData(event.comment);
            scrollToBottom();
        }
        // Rechecks the empty state against the adapter's current list after any change.
        handleEmptyView(interactAdapter.getComments());

    }

    @Override
    public void showCommentList(List<Comment> comments, int page) {
        // Page 1 replaces the list. Load-more is re-enabled one second later, and only if the
        // adapter still exists.
        if (page == 1) {
            interactAdapter.clear();
            handleEmptyView(comments);
            Utils.postDelayed(mActivity, 1000, new Runnable() {
                @Override
                public void run() {
                    if(interactAdapter != null) interactAdapter.setLoadable(true);
                }
            });
        }

        // An empty page marks the end, so the adapter is set to NO_MORE.
        if (Utils.isEmpty(comments)) {
            interactAdapter.setLoadState(LoadState.NO_MORE);
        } else {
            interactAdapter.setLoadState(LoadState.NORMAL);
        }
        // Remembers the current first comment before the new page is added; on page 1 the list was
        // just cleared, so this stays null.
        Comment heightComment = null;
        if(Utils.isNotEmpty(interactAdapter.getComments())){
            heightComment = interactAdapter.getComments().get(0);
        }

        interactAdapter.addData(comments);

        if(heightComment != null){
            // Jumps to the remembered comment's new index, then scrolls by the list height minus
            // 30 dp. For example, a 1000 px list at density 2 scrolls 1000 − 60 = 940 px.
            recyclerView.scrollToPosition(interactAdapter.getComments().indexOf(heightComment));
            recyclerView.scrollBy(0, recyclerView.getHeight()-DisplayUtils.$dp2px(30));
        }

        if (page == 1) {
            // Page 1 always ends scrolled to the last item.
            scrollToBottom();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registers mHandler with whichever of the two activities hosts this fragment. Any other
        // host gets no handler and so never delivers a course.
        if(context instanceof CourseDetailActivity) ((CourseDetailActivity) context).setInteractHandler(mHandler);
        if(context instanceof CourseArticleActivity) ((CourseArticleActivity) context).setInteractHandler(mHandler);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On cancel, the reply target is dropped 500 ms later, but only if the keyboard's static
        // default text is empty at that moment.
        if (resultCode != Activity.RESULT_OK) {
            Utils.postDelayed(mActivity, 500, new Runnable() {
                @Override
                public void run() {
                    if(Utils.isEmpty(KeyboardActivity.defaultText)){
                        currReplyComment = null;
                    }
                }
            });
            return;
        }

        if (requestCode == ExtraCode.REQUEST_KEY_BOARD) {
            // Sends nothing when no course is loaded or the returned text is empty.
            if (course == null) return;
            String content = data.getStringExtra(ExtraCode.EXTRA_CONTENT);
            if (Utils.isEmpty(content)) return;

            // By default the target is the course and its publisher. A pending reply switches both
            // to that comment's id and author uid, while the course id is still sent first.
            String objectId = course.getId();
            int toUid = course.getPublisher();
            if(currReplyComment != null){
                objectId = currReplyComment.getCommentId();
                toUid = currReplyComment.getFromUid();
            }

            showProgressDialog();
            presenter.commitComment(course.getId(), objectId, content, toUid, commentKeyboardParam );
            // The reply target is cleared as soon as the commit is requested, before any result is
            // known.
            currReplyComment = null;

        }
    }

    /**
     * Sets the target used by the next keyboard result and by the name in the launch-comment
     * message.
     */
    public void setCurrReplyComment(Comment currReplyComment) {
        this.currReplyComment = currReplyComment;
    }

    private static class MyHandler extends Handler {
        WeakReference<CourseInteractFragment> weakReference;

        MyHandler(CourseInteractFragment fragment) {
            weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // Returns if the fragment has already been garbage-collected.
            if (weakReference.get() == null) return;

            // A launch-comment message opens the keyboard with "@" and the reply author's name, or
            // "" when not replying.
            if (msg.what == CourseDetailActivity.MEG_SHOW_COURSE_DETAIL ) {
                if(msg.obj instanceof Course)weakReference.get().showCourseDetail((Course) msg.obj);
            }else if(msg.what == CourseDetailActivity.MEG_LAUNCH_COMMENT){

                String name = weakReference.get().currReplyComment != null ? weakReference.get().currReplyComment.getFromRealName() : "";
                ActivityLauncher.toKeyboardActivity(weakReference.get(), "@", name, ExtraCode.REQUEST_KEY_BOARD);
            }

        }
    }
}
