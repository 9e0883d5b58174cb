/*
 * Connects ContactsActivity to its layout through ButterKnife. It fills indexableRecyclerView and
 * sends clicks on the group list, search and filter views to the activity's click methods. The
 * one-argument constructor binds against the window's decor view, so it needs setContentView to
 * have run. unbind undoes every binding and may be called only once.
 */
package com.selbetix.piaou.ui.friend;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;
import com.selbetix.piaou.widget.indexable.IndexableRecyclerView;

/**
 * 通讯录主页面的View
 */
public class ContactsActivity_ViewBinding extends BaseActivity_ViewBinding {
    private ContactsActivity target;
    private View view2131296944;
    private View view2131297730;
    private View view2131297716;

    public ContactsActivity_ViewBinding(ContactsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ContactsActivity_ViewBinding(final ContactsActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view is not an
        // IndexableRecyclerView; the quoted text names the field in that error.
        target.indexableRecyclerView = Utils.findRequiredViewAsType(source, R.id.indexable_recycler_view, "field 'indexableRecyclerView'", IndexableRecyclerView.class);
        view = Utils.findRequiredView(source, R.id.group_list, "method 'clickGroupList'");
        view2131296944 = view;
        // DebouncingOnClickListener ignores a click that follows another before the main thread
        // has moved on, so a quick double tap runs clickGroupList once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickGroupList();
            }
        });
        view = Utils.findRequiredView(source, R.id.to_search_text, "method 'clickToSearchText'");
        view2131297730 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickToSearchText();
            }
        });
        view = Utils.findRequiredView(source, R.id.to_filter_text, "method 'clickToFilterText'");
        view2131297716 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickToFilterText();
            }
        });
    }

    @Override
    public void unbind() {
        ContactsActivity target = this.target;
        // The first unbind nulled target, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.indexableRecyclerView = null;

        // The anonymous listeners capture the activity, so removing them stops the views from
        // holding it.
        view2131296944.setOnClickListener(null);
        view2131296944 = null;
        view2131297730.setOnClickListener(null);
        view2131297730 = null;
        view2131297716.setOnClickListener(null);
        view2131297716 = null;

        super.unbind();
    }
}
