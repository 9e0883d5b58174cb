/*
 * Assigns the required feed_circle_title TextView to FeedListActivity. The lookup fails with an
 * exception if the id is absent. unbind clears the field, throws if called twice, then lets the
 * base class unbind.
 */
package com.selbetix.piaou.ui.moment;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;

public class FeedListActivity_ViewBinding extends BaseActivity_ViewBinding {
    private FeedListActivity target;

    public FeedListActivity_ViewBinding(FeedListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public FeedListActivity_ViewBinding(FeedListActivity target, View source) {
        super(target, source);

        this.target = target;

        // The field is looked up under the source view, which the one-argument constructor sets to
        // the window's decor view.
        target.feedCircleTitle = Utils.findRequiredViewAsType(source, R.id.feed_circle_title, "field 'feedCircleTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        FeedListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.feedCircleTitle = null;

        super.unbind();
    }
}
