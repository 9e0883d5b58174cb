/*
 * Binds PerfectVideoActivity's views with ButterKnife's internal helpers. The cover, replace-image
 * and commit views are stored on the activity and given debounced listeners that forward to
 * clickCoverImage, clickReplaceImage and clickCommitButton. The video-length text, title field and
 * label grid are bound without listeners, while the root view gets a listener only. unbind clears
 * the activity fields and the four listeners, and throws if it is called again.
 */
package com.selbetix.piaou.ui.column;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;
import com.selbetix.piaou.widget.view.listview.SAIGridView;

public class PerfectVideoActivity_ViewBinding extends BaseActivity_ViewBinding {
  private PerfectVideoActivity target;

  /**
   * Views that got click listeners are also kept here, so unbind can detach them after the
   * activity's fields are nulled.
   */
  private View coverImageClickView;

  private View replaceImageClickView;

  private View commitButtonClickView;

  private View rootClickView;

  public PerfectVideoActivity_ViewBinding(PerfectVideoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * findRequiredView throws when an id is absent, so every id looked up here must exist in the
   * hierarchy under source.
   */
  public PerfectVideoActivity_ViewBinding(final PerfectVideoActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.cover_image, "field 'coverImage' and method 'clickCoverImage'");
    target.coverImage = Utils.castView(view, R.id.cover_image, "field 'coverImage'", ImageView.class);
    coverImageClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCoverImage(p0);
      }
    });
    // Bound with a type check and no listener, since the activity only changes its text and
    // visibility.
    target.videoLength = Utils.findRequiredViewAsType(source, R.id.video_length, "field 'videoLength'", TextView.class);
    view = Utils.findRequiredView(source, R.id.image_replace, "field 'replaceImage' and method 'clickReplaceImage'");
    target.replaceImage = Utils.castView(view, R.id.image_replace, "field 'replaceImage'", TextView.class);
    replaceImageClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickReplaceImage(p0);
      }
    });
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleText'", EditText.class);
    target.labelsGrid = Utils.findRequiredViewAsType(source, R.id.labels_grid, "field 'labelsGrid'", SAIGridView.class);
    view = Utils.findRequiredView(source, R.id.commit_button, "field 'commitButton' and method 'clickCommitButton'");
    target.commitButton = Utils.castView(view, R.id.commit_button, "field 'commitButton'", TextView.class);
    commitButtonClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCommitButton(p0);
      }
    });
    // The root is not stored on the activity; a tap on it only calls clickRoot, which hides the
    // keyboard for the title field.
    view = Utils.findRequiredView(source, R.id.root, "method 'clickRoot'");
    rootClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRoot();
      }
    });
  }

  @Override
  public void unbind() {
    PerfectVideoActivity target = this.target;
    // A second call throws because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coverImage = null;
    target.videoLength = null;
    target.replaceImage = null;
    target.titleText = null;
    target.labelsGrid = null;
    target.commitButton = null;

    // Listeners are detached through the binding's references, since the activity fields above are
    // already null.
    coverImageClickView.setOnClickListener(null);
    coverImageClickView = null;
    replaceImageClickView.setOnClickListener(null);
    replaceImageClickView = null;
    commitButtonClickView.setOnClickListener(null);
    commitButtonClickView = null;
    rootClickView.setOnClickListener(null);
    rootClickView = null;

    super.unbind();
  }
}
