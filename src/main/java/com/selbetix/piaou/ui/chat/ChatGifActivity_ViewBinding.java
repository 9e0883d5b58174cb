/*
 * Binds ChatGifActivity's single GifImageView field through ButterKnife and clears it on unbind. A
 * missing id or wrong view type throws during binding. A second unbind throws
 * IllegalStateException.
 */
package com.selbetix.piaou.ui.chat;

import android.view.View;

import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;

import pl.droidsonroids.gif.GifImageView;

public class ChatGifActivity_ViewBinding extends BaseActivity_ViewBinding {
    private ChatGifActivity target;

    public ChatGifActivity_ViewBinding(ChatGifActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ChatGifActivity_ViewBinding(ChatGifActivity target, View source) {
        super(target, source);

        this.target = target;

        // Required lookup: it throws if gif_image_view is absent or is not a GifImageView.
        target.gifImageView = Utils.findRequiredViewAsType(source, R.id.gif_image_view, "field 'gifImageView'", GifImageView.class);
    }

    @Override
    public void unbind() {
        ChatGifActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.gifImageView = null;

        super.unbind();
    }
}
