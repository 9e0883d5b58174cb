/*
 * Butter Knife view binding for FeedFilterActivity. The constructor looks up each required view by
 * id under the source view, casts it and assigns it to the activity's fields. It also wires the
 * select_area and only_friend clicks to clickArea and clickOnlyFriend. unbind reverses all of this
 * and can run only once.
 */
package com.selbetix.piaou.ui.moment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;

public class FeedFilterActivity_ViewBinding extends BaseActivity_ViewBinding {
    private FeedFilterActivity target;

    /**
     * Holds the select_area view so unbind can remove its click listener.
     */
    private View view2131297527;
    private View view2131297296;

    public FeedFilterActivity_ViewBinding(FeedFilterActivity target) {
        // Uses the window's decor view as the root for all lookups.
        this(target, target.getWindow().getDecorView());
    }

    public FeedFilterActivity_ViewBinding(final FeedFilterActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // Fails with an exception whose message names the field and method if the id is absent
        // from the layout.
        view = Utils.findRequiredView(source, R.id.select_area, "field 'selectArea' and method 'clickArea'");
        target.selectArea = Utils.castView(view, R.id.select_area, "field 'selectArea'", CheckBox.class);
        view2131297527 = view;
        // Butter Knife's debouncing listener drops rapid repeat clicks, so one tap reaches
        // clickArea only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickArea(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.only_friend, "field 'onlyFriend' and method 'clickOnlyFriend'");
        target.onlyFriend = Utils.castView(view, R.id.only_friend, "field 'onlyFriend'", CheckBox.class);
        view2131297296 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickOnlyFriend(p0);
            }
        });
        target.contentType1 = Utils.findRequiredViewAsType(source, R.id.filter_type1, "field 'contentType1'", LinearLayout.class);
        target.contentType2 = Utils.findRequiredViewAsType(source, R.id.filter_type2, "field 'contentType2'", LinearLayout.class);
        target.contentMore1 = Utils.findRequiredViewAsType(source, R.id.filter_more1, "field 'contentMore1'", LinearLayout.class);
        target.contentMore2 = Utils.findRequiredViewAsType(source, R.id.filter_more2, "field 'contentMore2'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        FeedFilterActivity target = this.target;
        // A second unbind throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.selectArea = null;
        target.onlyFriend = null;
        target.contentType1 = null;
        target.contentType2 = null;
        target.contentMore1 = null;
        target.contentMore2 = null;

        // Removing the listeners stops the views from holding references back to the activity.
        view2131297527.setOnClickListener(null);
        view2131297527 = null;
        view2131297296.setOnClickListener(null);
        view2131297296 = null;

        // The base class clears its own bindings last.
        super.unbind();
    }
}
