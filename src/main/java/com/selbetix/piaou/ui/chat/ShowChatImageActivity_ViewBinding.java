/*
 * Butter Knife view binding for ShowChatImageActivity. The constructors find the required
 * PhotoView with id image in the given root, which is the window decor view by default, and assign
 * it to imageView. unbind clears it and then the base bindings.
 */
package com.selbetix.piaou.ui.chat;

import android.view.View;

import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;
import com.selbetix.piaou.widget.photoview.PhotoView;

public class ShowChatImageActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ShowChatImageActivity target;

  public ShowChatImageActivity_ViewBinding(ShowChatImageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ShowChatImageActivity_ViewBinding(ShowChatImageActivity target, View source) {
    super(target, source);

    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", PhotoView.class);
  }

  @Override
  public void unbind() {
    ShowChatImageActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;

    super.unbind();
  }
}
