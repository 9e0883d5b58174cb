/*
 * Connects TransactionSearchActivity to its views: looks up the search view and the history list
 * by id in the source view and assigns them to the activity's fields. unbind clears them again.
 * The binding is ButterKnife's, and required lookups fail when a view is missing or of another
 * type.
 */
package com.selbetix.piaou.ui.transaction;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;

import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;

public class TransactionSearchActivity_ViewBinding extends BaseActivity_ViewBinding {
    private TransactionSearchActivity target;

    public TransactionSearchActivity_ViewBinding(TransactionSearchActivity target) {
        // Binds against the window's decor view, so the whole activity layout is searched.
        this(target, target.getWindow().getDecorView());
    }

    public TransactionSearchActivity_ViewBinding(TransactionSearchActivity target, View source) {
        super(target, source);
        this.target = target;
        target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view,
                "field 'searchView'", SearchView.class);
        target.searchHistoryRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view,
                "field 'searchHistoryRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        TransactionSearchActivity target = this.target;
        // A second unbind throws, because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.searchView = null;
        target.searchHistoryRecyclerView = null;
        // The fields of this class are cleared before the base binding releases its own.
        super.unbind();
    }
}
