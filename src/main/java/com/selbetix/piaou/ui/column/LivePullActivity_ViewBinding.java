/*
 * Binds the viewer screen's extra views on top of the chat binding. It stores the stream
 * container, the video view, the time label and the timeout view on the activity, and routes
 * clicks on the top-right image to clickTopRightImage. unbind clears these fields, detaches that
 * listener and then lets the chat binding release the rest.
 */
package com.selbetix.piaou.ui.column;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qiniu.pili.droid.streaming.widget.AspectFrameLayout;
import com.selbetix.piaou.R;
import com.selbetix.piaou.widget.video.PiaoyouVideoView;

public class LivePullActivity_ViewBinding extends LiveChatActivity_ViewBinding {
  /**
   * This is kept separately from the parent's private target; each level checks and clears its
   * own.
   */
  private LivePullActivity target;

  private View topRightImageView;

  public LivePullActivity_ViewBinding(LivePullActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LivePullActivity_ViewBinding(final LivePullActivity target, View source) {
    // The chat binding runs first, so inherited fields such as topRightImage already exist when
    // these lookups run.
    super(target, source);

    this.target = target;

    target.aspectFrameLayout = Utils.findRequiredViewAsType(source, R.id.cameraPreview_afl, "field 'aspectFrameLayout'", AspectFrameLayout.class);
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.pl_video_view, "field 'mVideoView'", PiaoyouVideoView.class);
    target.timeProgress = Utils.findRequiredViewAsType(source, R.id.time_progress, "field 'timeProgress'", TextView.class);
    // The timeout view is bound as a plain View, with no type cast.
    target.readFrameTimeoutView = Utils.findRequiredView(source, R.id.read_frame_timeout_view, "field 'readFrameTimeoutView'");
    View view;
    // The parent already stores this view as topRightImage; this level only attaches the click
    // handler.
    view = Utils.findRequiredView(source, R.id.top_right_image, "method 'clickTopRightImage'");
    this.topRightImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTopRightImage();
      }
    });
  }

  @Override
  public void unbind() {
    LivePullActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the target first makes a repeated unbind throw at the check above.
    this.target = null;

    target.aspectFrameLayout = null;
    target.mVideoView = null;
    target.timeProgress = null;
    target.readFrameTimeoutView = null;

    topRightImageView.setOnClickListener(null);
    this.topRightImageView = null;

    // The chat binding then clears the inherited fields and its own listeners.
    super.unbind();
  }
}
