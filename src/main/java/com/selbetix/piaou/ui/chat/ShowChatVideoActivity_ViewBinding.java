/*
 * Butter Knife binding for ShowChatVideoActivity. It finds four required views in the given root,
 * which is the window decor view by default: the loading layout, progress bar and video view are
 * checked by type, and the content view is taken as a plain View. Each is assigned to the
 * activity's matching field. unbind nulls all four and then calls the base unbind.
 */
package com.selbetix.piaou.ui.chat;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;

public class ShowChatVideoActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ShowChatVideoActivity target;

  public ShowChatVideoActivity_ViewBinding(ShowChatVideoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ShowChatVideoActivity_ViewBinding(ShowChatVideoActivity target, View source) {
    super(target, source);

    this.target = target;

    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", RelativeLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", VideoView.class);
    target.contentView = Utils.findRequiredView(source, R.id.content_view, "field 'contentView'");
  }

  @Override
  public void unbind() {
    ShowChatVideoActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingLayout = null;
    target.progressBar = null;
    target.videoView = null;
    target.contentView = null;

    super.unbind();
  }
}
