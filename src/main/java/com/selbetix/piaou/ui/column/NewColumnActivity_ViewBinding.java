/*
 * Connects NewColumnActivity to its three entry views using ButterKnife's internal helpers. The
 * constructor looks up each view, stores it on the activity and on this binding, and attaches a
 * debounced click listener that forwards to the matching activity method. unbind undoes this by
 * clearing the activity's fields and each listener, and it can run only once.
 */
package com.selbetix.piaou.ui.column;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;

public class NewColumnActivity_ViewBinding extends BaseActivity_ViewBinding {
  private NewColumnActivity target;

  private View toVideoRecording;

  private View toEditArticle;

  private View toLiving;

  /**
   * Uses the window's decor view as the lookup root, so it must be called after the activity has
   * set its content view.
   */
  public NewColumnActivity_ViewBinding(NewColumnActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NewColumnActivity_ViewBinding(final NewColumnActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.to_video_recording, "field 'toVideoRecording' and method 'clickVideoRecording'");
    // Only this view is cast to TextView; the other two are stored as plain View, so the layout
    // may use any view type for them.
    target.toVideoRecording = Utils.castView(view, R.id.to_video_recording, "field 'toVideoRecording'", TextView.class);
    toVideoRecording = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickVideoRecording(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.to_edit_article, "field 'toEditArticle' and method 'clickEditArticle'");
    target.toEditArticle = view;
    toEditArticle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEditArticle();
      }
    });
    view = Utils.findRequiredView(source, R.id.to_living, "field 'toLiving' and method 'clickLive'");
    target.toLiving = view;
    toLiving = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLive(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NewColumnActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing the views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toVideoRecording = null;
    target.toEditArticle = null;
    target.toLiving = null;

    // Listeners are removed through the binding's own references because the activity's fields
    // were nulled just above.
    toVideoRecording.setOnClickListener(null);
    toVideoRecording = null;
    toEditArticle.setOnClickListener(null);
    toEditArticle = null;
    toLiving.setOnClickListener(null);
    toLiving = null;

    super.unbind();
  }
}
