/*
 * Binds FeedDetailActivity's comment keyboard and refresh list from the view tree. Clicks on
 * toolbar_more are routed to clickToolbarMore through a debouncing listener. The one-argument
 * constructor uses the window's decor view as the source. unbind clears both fields and the click
 * listener and then the base bindings; a second call throws because target is already null.
 */
package com.selbetix.piaou.ui.moment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;
import com.selbetix.piaou.widget.CommentKeyBoard;
import com.selbetix.piaou.widget.PuRefreshList;

public class FeedDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
  private FeedDetailActivity target;

  private View toolbarMoreView;

  public FeedDetailActivity_ViewBinding(FeedDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FeedDetailActivity_ViewBinding(final FeedDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    // Required lookups fail when an id is absent, so the layout must contain comment_key_board,
    // refresh_list and toolbar_more.
    target.commentKeyBoard = Utils.findRequiredViewAsType(source, R.id.comment_key_board, "field 'commentKeyBoard'", CommentKeyBoard.class);
    target.refreshList = Utils.findRequiredViewAsType(source, R.id.refresh_list, "field 'refreshList'", PuRefreshList.class);
    View view;
    view = Utils.findRequiredView(source, R.id.toolbar_more, "method 'clickToolbarMore'");
    // The clicked view is kept so that unbind can remove its listener.
    toolbarMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickToolbarMore();
      }
    });
  }

  @Override
  public void unbind() {
    FeedDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commentKeyBoard = null;
    target.refreshList = null;

    // Removing the listener stops a late click from calling into an activity whose fields are
    // already cleared.
    toolbarMoreView.setOnClickListener(null);
    toolbarMoreView = null;

    super.unbind();
  }
}
