/*
 * Binds the live chat screen's views and click handlers from a root view, and undoes that binding
 * later. The constructor lets the parent binding run first, then looks up each required view by
 * id, stores it on the activity and, for clickable views, attaches a debouncing listener that
 * calls the matching activity method. The views that have listeners are kept here so that unbind
 * can detach them. unbind clears the activity fields, removes the listeners and then hands over to
 * the parent; it may run only once.
 */
package com.selbetix.piaou.ui.column;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;
import com.selbetix.piaou.widget.FlutteringLayout;
import com.selbetix.piaou.widget.LiveChatKeyBoard;

public class LiveChatActivity_ViewBinding extends BaseActivity_ViewBinding {
  private LiveChatActivity target;

  private View backView;

  private View atMeCountView;

  private View chatContentBoxView;

  public LiveChatActivity_ViewBinding(LiveChatActivity target) {
    // The window's decor view is used as the root, so the whole activity layout is searched.
    this(target, target.getWindow().getDecorView());
  }

  public LiveChatActivity_ViewBinding(final LiveChatActivity target, View source) {
    // The parent binding runs first, so the base screen's fields are set before this class binds
    // its own.
    super(target, source);

    this.target = target;

    // The required lookups fail with an exception naming the field if the id is missing or has the
    // wrong type.
    target.liveChatKeyBoard = Utils.findRequiredViewAsType(source, R.id.living_key_board, "field 'liveChatKeyBoard'", LiveChatKeyBoard.class);
    target.flutteringLayout = Utils.findRequiredViewAsType(source, R.id.fluttering_layout, "field 'flutteringLayout'", FlutteringLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.top_left_back, "field 'back' and method 'clickBack'");
    target.back = Utils.castView(view, R.id.top_left_back, "field 'back'", ImageView.class);
    // This reference is kept only so that unbind can detach the listener again.
    this.backView = view;
    // The debouncing listener ignores further clicks until the main thread has handled the current
    // one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    target.topRightImage = Utils.findRequiredViewAsType(source, R.id.top_right_image, "field 'topRightImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.at_me_count, "field 'atMeCount' and method 'clickAtMeCount'");
    target.atMeCount = Utils.castView(view, R.id.at_me_count, "field 'atMeCount'", TextView.class);
    this.atMeCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAtMeCount(p0);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // The chat content box gets only a click handler; it is not stored on the activity.
    view = Utils.findRequiredView(source, R.id.chat_content_box, "method 'clickChatContentBox'");
    this.chatContentBoxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickChatContentBox(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LiveChatActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The target is cleared before anything else, so a second unbind fails at the check above.
    this.target = null;

    target.liveChatKeyBoard = null;
    target.flutteringLayout = null;
    target.recyclerView = null;
    target.back = null;
    target.topRightImage = null;
    target.atMeCount = null;
    target.title = null;

    backView.setOnClickListener(null);
    this.backView = null;
    atMeCountView.setOnClickListener(null);
    this.atMeCountView = null;
    chatContentBoxView.setOnClickListener(null);
    this.chatContentBoxView = null;

    // The parent unbinds last, after this level's fields and listeners are released.
    super.unbind();
  }
}
