/*
 * Binds QRActivity's scanner view and notice view by id from a root view, the window's decor view
 * by default, and clears both fields on unbind, which fails if called twice.
 */
package com.selbetix.piaou.ui.tools;

import android.view.View;

import butterknife.internal.Utils;

import cn.bingoogolapple.qrcode.core.QRCodeView;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;

public class QRActivity_ViewBinding extends BaseActivity_ViewBinding {
  private QRActivity target;

  public QRActivity_ViewBinding(QRActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public QRActivity_ViewBinding(QRActivity target, View source) {
    super(target, source);

    this.target = target;

    // The view with this id must be a QRCodeView, or the lookup throws.
    target.mQRCodeView = Utils.findRequiredViewAsType(source, R.id.zxingview, "field 'mQRCodeView'", QRCodeView.class);
    target.publishArticleNotice = Utils.findRequiredView(source, R.id.publish_article_notice, "field 'publishArticleNotice'");
  }

  @Override
  public void unbind() {
    QRActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mQRCodeView = null;
    target.publishArticleNotice = null;

    super.unbind();
  }
}
