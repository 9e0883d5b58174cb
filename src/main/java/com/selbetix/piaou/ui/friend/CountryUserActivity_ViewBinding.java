/*
 * Binds CountryUserActivity's two filter text views and its refresh list, and sends clicks on the
 * labels and area filter views to clickFilterLabels and clickFilterArea. The field names are
 * crossed with the ids: filterLabelsText holds filter_area_text, and filterAreaText holds
 * filter_labels_text. This matches the activity, which writes the area choice to filterLabelsText
 * and the label choice to filterAreaText. unbind clears the fields and listeners and may run only
 * once.
 */
package com.selbetix.piaou.ui.friend;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;
import com.selbetix.piaou.widget.PuRefreshList;

/**
 * 查找全国票友页面
 */
public class CountryUserActivity_ViewBinding extends BaseActivity_ViewBinding {
    private CountryUserActivity target;
    private View view2131296897;
    private View view2131296891;

    public CountryUserActivity_ViewBinding(CountryUserActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public CountryUserActivity_ViewBinding(final CountryUserActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // Each of these lookups throws if its id is missing from the layout or the view has a
        // different type.
        target.filterLabelsText = Utils.findRequiredViewAsType(source, R.id.filter_area_text, "field 'filterLabelsText'", TextView.class);
        target.filterAreaText = Utils.findRequiredViewAsType(source, R.id.filter_labels_text, "field 'filterAreaText'", TextView.class);
        target.refreshList = Utils.findRequiredViewAsType(source, R.id.refresh_list, "field 'refreshList'", PuRefreshList.class);
        view = Utils.findRequiredView(source, R.id.filter_labels, "method 'clickFilterLabels'");
        view2131296897 = view;
        // Debounced like the other click bindings, so a fast double tap opens the labels dialog
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickFilterLabels();
            }
        });
        view = Utils.findRequiredView(source, R.id.filter_area, "method 'clickFilterArea'");
        view2131296891 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickFilterArea();
            }
        });
    }

    @Override
    public void unbind() {
        CountryUserActivity target = this.target;
        // target doubles as the bound flag: null means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields leaves the activity with no references to these views after
        // unbinding.
        target.filterLabelsText = null;
        target.filterAreaText = null;
        target.refreshList = null;

        // Removing the listeners drops their captured reference to the activity.
        view2131296897.setOnClickListener(null);
        view2131296897 = null;
        view2131296891.setOnClickListener(null);
        view2131296891 = null;

        super.unbind();
    }
}
