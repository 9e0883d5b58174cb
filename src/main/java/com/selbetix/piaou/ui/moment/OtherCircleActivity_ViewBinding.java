/*
 * A Butter Knife binding for OtherCircleActivity: it looks up the eight avatar images, the content
 * box, the current circle label and the grid under the source view, and puts each into the
 * matching activity field. The select_other_city view is not stored on the activity; it only gets
 * a debouncing click listener that calls clickSelectOtherCity. unbind nulls the fields and removes
 * that listener, and it throws if the binding was already cleared.
 */
package com.selbetix.piaou.ui.moment;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;

public class OtherCircleActivity_ViewBinding extends BaseActivity_ViewBinding {
    private OtherCircleActivity target;

    /**
     * The only reference to the select-city view, kept so unbind can remove its click listener.
     */
    private View view2131297531;

    @UiThread
    public OtherCircleActivity_ViewBinding(OtherCircleActivity target) {
        // Uses the window's decor view as the root when no source view is given.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OtherCircleActivity_ViewBinding(final OtherCircleActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // Each required lookup fails, naming the field, if its id is absent or the view has
        // another type.
        target.avatar1 = Utils.findRequiredViewAsType(source, R.id.avatar1, "field 'avatar1'", ImageView.class);
        target.avatar2 = Utils.findRequiredViewAsType(source, R.id.avatar2, "field 'avatar2'", ImageView.class);
        target.avatar3 = Utils.findRequiredViewAsType(source, R.id.avatar3, "field 'avatar3'", ImageView.class);
        target.avatar4 = Utils.findRequiredViewAsType(source, R.id.avatar4, "field 'avatar4'", ImageView.class);
        target.avatar5 = Utils.findRequiredViewAsType(source, R.id.avatar5, "field 'avatar5'", ImageView.class);
        target.avatar6 = Utils.findRequiredViewAsType(source, R.id.avatar6, "field 'avatar6'", ImageView.class);
        target.avatar7 = Utils.findRequiredViewAsType(source, R.id.avatar7, "field 'avatar7'", ImageView.class);
        target.avatar8 = Utils.findRequiredViewAsType(source, R.id.avatar8, "field 'avatar8'", ImageView.class);
        target.contentBox = Utils.findRequiredView(source, R.id.content_box, "field 'contentBox'");
        target.currCircleName = Utils.findRequiredViewAsType(source, R.id.curr_circle_name, "field 'currCircleName'", TextView.class);
        // The layout id recycler_view fills the field hotCircleRv.
        target.hotCircleRv = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'hotCircleRv'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.select_other_city, "method 'clickSelectOtherCity'");
        view2131297531 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                // The clicked view is passed on unchanged to the activity's handler.
                target.clickSelectOtherCity(p0);
            }
        });
    }

    @Override
    public void unbind() {
        OtherCircleActivity target = this.target;
        // Stops a second unbind, since the fields have already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.avatar1 = null;
        target.avatar2 = null;
        target.avatar3 = null;
        target.avatar4 = null;
        target.avatar5 = null;
        target.avatar6 = null;
        target.avatar7 = null;
        target.avatar8 = null;
        target.contentBox = null;
        target.currCircleName = null;
        target.hotCircleRv = null;

        // Removing the listener stops clicks after unbind from calling into the released activity.
        view2131297531.setOnClickListener(null);
        view2131297531 = null;

        super.unbind();
    }
}
