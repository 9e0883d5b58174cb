/*
 * Binds FeedbackActivity's edit text and counter view with Butter Knife and has no click handlers.
 * unbind nulls both fields and rejects a second call. The one-argument form looks the views up in
 * the activity's decor view, so the content view must be set first.
 */
package com.selbetix.piaou.ui.setting;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;

public class FeedbackActivity_ViewBinding extends BaseActivity_ViewBinding {
    private FeedbackActivity target;

    @UiThread
    public FeedbackActivity_ViewBinding(FeedbackActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FeedbackActivity_ViewBinding(FeedbackActivity target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type, so a
        // layout mismatch shows up at bind time.
        target.feedContentEdit = Utils.findRequiredViewAsType(source, R.id.feed_content_edit, "field 'feedContentEdit'", EditText.class);
        target.notice = Utils.findRequiredViewAsType(source, R.id.notice, "field 'notice'", TextView.class);
    }

    @Override
    public void unbind() {
        FeedbackActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.feedContentEdit = null;
        target.notice = null;

        super.unbind();
    }
}
