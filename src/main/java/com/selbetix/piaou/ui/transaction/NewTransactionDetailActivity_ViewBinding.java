/*
 * Connects the detail screen's two arrow views and its ViewPager to NewTransactionDetailActivity,
 * and routes arrow taps through debouncing listeners to clickArrowLeft and clickArrowRight. The
 * arrows are stored as plain View fields with no type check. unbind nulls the activity's three
 * fields, detaches both listeners and then calls the base unbind; a second call throws.
 */
package com.selbetix.piaou.ui.transaction;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;

public class NewTransactionDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
    private NewTransactionDetailActivity target;

    private View view2131297586;
    private View view2131297587;

    /**
     * Binds under the window's decor view, so the lookup covers the whole layout.
     */
    public NewTransactionDetailActivity_ViewBinding(NewTransactionDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public NewTransactionDetailActivity_ViewBinding(final NewTransactionDetailActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // The lookup fails, quoting the description, if slide_arrow_left is not in the layout.
        view = Utils.findRequiredView(source, R.id.slide_arrow_left, "field 'arrowLeft' and method 'clickArrowLeft'");
        target.arrowLeft = view;
        view2131297586 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The clicked view is not passed on, because clickArrowLeft takes no arguments.
                target.clickArrowLeft();
            }
        });
        view = Utils.findRequiredView(source, R.id.slide_arrow_right, "field 'arrowRight' and method 'clickArrowRight'");
        target.arrowRight = view;
        view2131297587 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickArrowRight();
            }
        });
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager_transaction_detail, "field 'viewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        NewTransactionDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.arrowLeft = null;
        target.arrowRight = null;
        target.viewPager = null;

        // The saved view fields keep the arrows reachable here after the activity's own fields
        // have been nulled.
        view2131297586.setOnClickListener(null);
        view2131297586 = null;
        view2131297587.setOnClickListener(null);
        view2131297587 = null;

        super.unbind();
    }
}
