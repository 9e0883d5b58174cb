/*
 * Connects AboutActivity to its views with Butter Knife. The constructor fills refreshList and
 * routes taps on the copy-right view to clickCopyRight, and unbind undoes both. The one-argument
 * constructor binds against the activity's decor view, so the content view must already be set.
 */
package com.selbetix.piaou.ui.setting;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;
import com.selbetix.piaou.widget.PuRefreshList;

public class AboutActivity_ViewBinding extends BaseActivity_ViewBinding {
    private AboutActivity target;

    private View viewCopyRight;

    @UiThread
    public AboutActivity_ViewBinding(AboutActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AboutActivity_ViewBinding(final AboutActivity target, View source) {
        super(target, source);

        this.target = target;

        target.refreshList = Utils.findRequiredViewAsType(source, R.id.refresh_list, "field 'refreshList'", PuRefreshList.class);
        View view;
        view = Utils.findRequiredView(source, R.id.copy_right, "method 'clickCopyRight'");
        viewCopyRight = view;
        // The debounced listener filters rapid repeated taps, so one quick double tap does not run
        // clickCopyRight twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickCopyRight();
            }
        });
    }

    @Override
    public void unbind() {
        AboutActivity target = this.target;
        // A second unbind fails here with a clear message instead of dereferencing views that were
        // already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshList = null;

        // Removing the listener drops its reference to the activity before the view reference
        // itself is cleared.
        viewCopyRight.setOnClickListener(null);
        viewCopyRight = null;

        super.unbind();
    }
}
