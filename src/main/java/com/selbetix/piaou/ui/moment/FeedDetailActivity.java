/*
 * Shows one feed or column post with a paged comment list and a comment keyboard for replying,
 * liking and rewarding. onCreate reads the FeedDetailPage extra, builds the presenter from it, and
 * then wires the list and keyboard. The list's refresh listener asks the presenter for comments.
 * On page 1, showCommentList calls showFeed, which stores the feed and keyboard param that the
 * send button, title and event handlers rely on. Until then feed is null, and those handlers
 * return early. Bus events update the feed's like and reward flags or close the page when it is
 * deleted.
 */
package com.selbetix.piaou.ui.moment;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.squareup.otto.Subscribe;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.Comment;
import com.selbetix.piaou.bean.CommentKeyboardParam;
import com.selbetix.piaou.bean.Feed;
import com.selbetix.piaou.bean.FeedDetailPage;
import com.selbetix.piaou.bean.InteractType;
import com.selbetix.piaou.event.CommonEvent;
import com.selbetix.piaou.ui.moment.adapter.FeedDetailAdapter;
import com.selbetix.piaou.ui.moment.contract.FeedDetailContract;
import com.selbetix.piaou.ui.moment.presenter.FeedDetailPresenter;
import com.selbetix.piaou.ui.purse.RewardActivity;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.utils.VideoSystemUIHelper;
import com.selbetix.piaou.utils.ViewUtils;
import com.selbetix.piaou.utils.keyboard.SimpleCommonUtils;
import com.selbetix.piaou.widget.CommentKeyBoard;
import com.selbetix.piaou.widget.PuRefreshList;

import java.util.List;

public class FeedDetailActivity extends RewardActivity implements  FeedDetailContract.View {

    /**
     * Key for the Parcelable FeedDetailPage extra. onCreate requires it, because initView and the
     * keyboard setup both read pageParam.
     */
    public static final String EXTRA_FEED_DETAIL_PAGE = "EXTRA_FEED_DETAIL_PAGE";
    CommentKeyBoard commentKeyBoard;
    PuRefreshList refreshList;

    FeedDetailPage pageParam;
    private FeedDetailContract.Presenter presenter;
    FeedDetailAdapter adapter;
    Feed feed;
    //键盘需要的页面参数为反馈和点赞做准备
    CommentKeyboardParam commentKeyboardParam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_detail);
        pageParam = getIntent().getParcelableExtra(EXTRA_FEED_DETAIL_PAGE);
        // pageParam must be read before the presenter and initView run, since both use it.
        presenter = new FeedDetailPresenter(this,pageParam);
        initView();
        initEmoticonsKeyBoardBar();
        VideoSystemUIHelper.handleSystemUI(mActivity, VideoSystemUIHelper.MODE_NORMAL);
    }

    private void initEmoticonsKeyBoardBar() {
        SimpleCommonUtils.initEmoticonsEditText(commentKeyBoard.getEtChat());
        commentKeyBoard.getCommentCoverView().setHint(pageParam.getCommentHint());
        commentKeyBoard.setAdapter(SimpleCommonUtils.getCommonAdapter(mActivity,commentKeyBoard.getEtChat()));
        //设置发送按钮监听器
        commentKeyBoard.getBtnSend().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sending is impossible until showFeed has stored a feed.
                if(feed==null) return;
                String objectId = feed.getSid();
                int uid = feed.getUid();
                // Column posts target the column id and its publisher instead of the feed sid and
                // owner uid.
                if(feed.getColumn()!=null){
                    objectId = feed.getColumn().getId();
                    uid = feed.getColumn().getPublisher();
                }
                //如果点击了某个评论，就需要回复该评论
                Comment comment = (Comment) commentKeyBoard.getTag();
                // A Comment tagged on the keyboard turns the send into a reply. For example, with
                // a column post and a tagged comment, objectId becomes the comment's id and uid
                // becomes its author, whatever the column values were.
                if(comment!=null){
                    objectId = comment.getCommentId();
                    uid = comment.getFromUid();
                }

                String content = Utils.text(commentKeyBoard.getEtChat());
                // Blank input sends nothing and shows no progress dialog.
                if(Utils.isEmpty(content)) return;
                showProgressDialog();
                presenter.commitComment(objectId,pageParam.getFromPage(),content,uid,feed);
                // The input is cleared and the keyboard reset as soon as the commit is queued,
                // without waiting for its result.
                commentKeyBoard.getEtChat().setText("");
                commentKeyBoard.reset();

            }
        });
    }




    /**
     * Returns true at the first char whose type is SURROGATE or OTHER_SYMBOL. A character outside
     * the basic plane counts, because its first UTF-16 unit is a surrogate. An empty sequence
     * returns false.
     */
    public boolean includeOtherSymbol(CharSequence source) {
        for (int index = 0; index < source.length(); index++) {
            int type = Character.getType(source.charAt(index));
            if(type == Character.SURROGATE || type == Character.OTHER_SYMBOL){
                return true;
            }
        }
        return false;
    }


    private void initView() {
        // The title initially comes from the page param and is replaced in showFeed by the
        // author's real name once the feed arrives. A column id selects the column suffix;
        // otherwise the moments suffix is used.
        if(Utils.isNotEmpty(pageParam.getOwnerName())){
            if(Utils.isNotEmpty(pageParam.getColumnId())){
                toolbar.setTitle(pageParam.getOwnerName()+"的专栏");
            }else {
                toolbar.setTitle(pageParam.getOwnerName()+"的动态");
            }
        }

        toolbar.setOnNaviClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the keyboard before leaving so it does not stay open during the back
                // navigation.
                commentKeyBoard.onBackKeyClick();
                onPageBack();
            }
        });
        adapter = new FeedDetailAdapter(pageParam,presenter);

        ViewUtils.initRefreshList(refreshList,null,adapter);
        refreshList.setLoadingListener(new PuRefreshList.LoadingListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh reloads from the first page, while load-more passes true to
                // fetch the next page.
                presenter.getCommentList(false);
            }

            @Override
            public void onLoadMore() {
                presenter.getCommentList(true);
            }
        });

        //如果点击了非评论区域 > 收起键盘
        refreshList.getRecyclerView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false lets the RecyclerView still scroll on the same touch after the
                // keyboard is collapsed.
                if(commentKeyBoard!=null)commentKeyBoard.reset();
                return false;
            }
        });

        refreshList.startRefreshing(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        if(commentKeyBoard!=null) commentKeyBoard.reset();
    }

    @Override
    protected void onDestroy() {
        // Releases the adapter's player and detaches the listeners before the base teardown.
        // Nulling commentKeyBoard makes its later null checks skip work.
        if(adapter!=null) adapter.destroyPlayer();
        if(refreshList!=null){
            refreshList.setLoadingListener(null);
            if(refreshList.getRecyclerView()!=null)
                refreshList.getRecyclerView().setOnTouchListener(null);
        }
        if(commentKeyBoard!=null){
            commentKeyBoard.getBtnSend().setOnClickListener(null);
            commentKeyBoard = null;
        }

        super.onDestroy();
    }

    @Override
    public void showCommentList(Feed feed,List<Comment> comments, int page) {
        // Both the refresh spinner and the load-more spinner are ended, because one callback
        // serves both paths.
        refreshList.refreshComplete();
        refreshList.loadMoreComplete();
        adapter.showEmpty(View.GONE);
        // Page 1 replaces the list: it shows the feed, clears old comments, and shows the empty
        // view when none came back. Later pages append. For example, page 1 with 0 comments leaves
        // only the empty view, and page 2 with 10 comments adds them after the existing ones.
        if(page==1){
            if(feed!=null)
                showFeed(feed);

            adapter.clearComments();
            if(Utils.isEmpty(comments))
                adapter.showEmpty(View.VISIBLE);
        }
        adapter.addComments(comments);
        adapter.notifyDataSetChanged();
    }

    public void showFeed(Feed feed){
        this.feed = feed;
        adapter.setFeed(feed);
        commentKeyboardParam = new CommentKeyboardParam(feed,feed.getUserInfo());
        commentKeyBoard.setCommentKeyboardParam(commentKeyboardParam);

        //如果需要打开评论界面
        if(pageParam.isForComment()){
            pageParam.setForComment(false);
            commentKeyBoard.show(null);
        }
        // The title is replaced only when the feed carries a non-empty real name; otherwise the
        // initView title stays.
        if(feed.getUserInfo()!=null&&Utils.isNotEmpty(feed.getUserInfo().getRealname())){
            if(Utils.isNotEmpty(pageParam.getColumnId())){
                toolbar.setTitle(feed.getUserInfo().getRealname()+"的专栏");
            }else {
                toolbar.setTitle(feed.getUserInfo().getRealname()+"的动态");
            }
        }
    }

    @Override
    public void showFail(String message) {
        // Also stops both spinners, so a failed load does not leave the list stuck in a loading
        // state.
        super.showFail(message);
        if(refreshList!=null){
            refreshList.refreshComplete();
            refreshList.loadMoreComplete();
        }
    }

    /**
     * Opens the keyboard for a reply to the given comment. After 500 ms it scrolls the list by
     * -(listBottom - toolbarHeight - itemBottom), using the positions at that moment. For example,
     * with 1800, 150 and 1200 this becomes scrollBy(0, -450).
     */
    public void showCommentKeyBoard(final View itemView, Comment comment) {
        if(commentKeyBoard==null||toolbar==null) return;
        commentKeyBoard.show(comment);
        commentKeyBoard.postDelayed(new Runnable() {
            @Override
            public void run() {
                int top = -(refreshList.getBottom()-toolbar.getHeight()-itemView.getBottom());
                refreshList.getRecyclerView().scrollBy(0,top);
            }
        },500);
    }

    /**
     * Invoked by the generated binding when toolbar_more is clicked.
     */
    void clickToolbarMore(){
        adapter.showFeedOptionDialog(mActivity);
    }

    @Subscribe
    public void onEventMainThread(CommonEvent.UserInteractEvent event) {
        // Before the feed is shown there is nothing to refresh.
        if (feed == null) {
            dismissProgressDialog();
            return;
        }
        // The adapter is refreshed for every event, even when the event is for a different object.
        adapter.refreshUserInteractInfo(event);
        // The event matches when its object id equals the column id (for a column post) or the
        // feed sid.
        if((feed.getColumn()!=null&&
                Utils.equals(event.commentKeyboardParam.getObjectId(),feed.getColumn().getId())
                ||Utils.equals(event.commentKeyboardParam.getObjectId(),feed.getSid()))
                ){
            // REWARD only ever sets the rewarded state; LIKE and UNLIKE set the liked flag both
            // ways, and other types change nothing here.
            if(event.type== InteractType.REWARD){
                feed.setRewarded(true);
                commentKeyBoard.setRewardSelected();
            }else if(event.type==InteractType.LIKE){
                feed.setLiked(true);
                commentKeyBoard.setLikeSelected(true);
            }else if(event.type==InteractType.UNLIKE){
                feed.setLiked(false);
                commentKeyBoard.setLikeSelected(false);
            }
        }
        // Closes the progress dialog opened by a send, whether or not the event matched.
        dismissProgressDialog();
    }

    @Subscribe
    public void onEventMainThread(CommonEvent.DeleteFeedEvent event) {
        if(feed==null) return;
        // A matching sid closes the page. For a column post, a matching column id also closes it;
        // a plain feed with another sid stays open.
        if(Utils.equals(event.sid,feed.getSid())){
            onPageBack();
        }else if(feed.getColumn()==null){
            return;
        }else if(Utils.equals(event.columnId,feed.getColumn().getId())){
            onPageBack();
        }
    }

}
