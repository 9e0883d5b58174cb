/*
 * Binds the broadcaster screen's extra views on top of the chat binding. It stores the stream
 * container, the GL preview surface, the time label and the IO error notice on the activity.
 * Clicks on the notice go to clickIoErrorNotice, and clicks on the top-right image go to
 * clickTopRightImage. unbind clears these fields, detaches both listeners and then lets the chat
 * binding release the rest.
 */
package com.selbetix.piaou.ui.column;

import android.opengl.GLSurfaceView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qiniu.pili.droid.streaming.widget.AspectFrameLayout;
import com.selbetix.piaou.R;

public class LivePushActivity_ViewBinding extends LiveChatActivity_ViewBinding {
  /**
   * Separate from the parent's private target, so the two levels check and clear their own
   * references.
   */
  private LivePushActivity target;

  private View ioErrorNoticeView;

  private View topRightImageView;

  public LivePushActivity_ViewBinding(LivePushActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LivePushActivity_ViewBinding(final LivePushActivity target, View source) {
    // The chat binding runs first, so its fields and listeners exist before these are added.
    super(target, source);

    this.target = target;

    target.aspectFrameLayout = Utils.findRequiredViewAsType(source, R.id.cameraPreview_afl, "field 'aspectFrameLayout'", AspectFrameLayout.class);
    target.glSurfaceView = Utils.findRequiredViewAsType(source, R.id.cameraPreview_surfaceView, "field 'glSurfaceView'", GLSurfaceView.class);
    target.timeProgress = Utils.findRequiredViewAsType(source, R.id.time_progress, "field 'timeProgress'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.io_error_notice, "field 'ioErrorNotice' and method 'clickIoErrorNotice'");
    // The notice is both stored as a field and made clickable, so the same view is also kept for
    // unbind.
    target.ioErrorNotice = view;
    this.ioErrorNoticeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on to the activity method.
        target.clickIoErrorNotice(p0);
      }
    });
    // The parent already stores this image as topRightImage; here only the click is routed to this
    // activity.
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
    LivePushActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the target first makes a repeated unbind throw at the check above.
    this.target = null;

    target.aspectFrameLayout = null;
    target.glSurfaceView = null;
    target.timeProgress = null;
    target.ioErrorNotice = null;

    // Both listeners are detached before the parent unbind, which then removes the chat-level
    // listeners.
    ioErrorNoticeView.setOnClickListener(null);
    this.ioErrorNoticeView = null;
    topRightImageView.setOnClickListener(null);
    this.topRightImageView = null;

    super.unbind();
  }
}
