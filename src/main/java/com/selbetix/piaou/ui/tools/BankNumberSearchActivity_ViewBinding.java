/*
 * Connects the search activity's searchView and history list fields to their views in the given
 * root, which defaults to the window's decor view. Missing or wrongly typed views fail at bind
 * time. unbind clears both fields and may run only once, throwing on a second call.
 */
package com.selbetix.piaou.ui.tools;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;

import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;

public class BankNumberSearchActivity_ViewBinding extends BaseActivity_ViewBinding {
    private BankNumberSearchActivity target;

    public BankNumberSearchActivity_ViewBinding(BankNumberSearchActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public BankNumberSearchActivity_ViewBinding(BankNumberSearchActivity target, View source) {
        super(target, source);

        this.target = target;

        target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", SearchView.class);
        target.searchHistoryRecyclerView = Utils.findRequiredViewAsType(source,R.id.recycler_view,"field 'searchHistoryRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        BankNumberSearchActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.searchView = null;
        target.searchHistoryRecyclerView = null;

        super.unbind();
    }
}
