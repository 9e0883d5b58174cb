/*
 * Binds TransactionSearchNewActivity's view fields to layout ids and routes layout_bank clicks to
 * clickLayoutBank. The constructor fills the fields. unbind later nulls them, detaches the click
 * listener and then clears the base bindings, which getTransactionListSuccess relies on through
 * its refreshList null check.
 */
package com.selbetix.piaou.ui.transaction;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;
import com.selbetix.piaou.widget.PuRefreshList;

public class TransactionSearchNewActivity_ViewBinding extends BaseActivity_ViewBinding {
  private TransactionSearchNewActivity target;

  private View view2131297102;

  @UiThread
  public TransactionSearchNewActivity_ViewBinding(TransactionSearchNewActivity target) {
    // Without an explicit root, views are looked up under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TransactionSearchNewActivity_ViewBinding(final TransactionSearchNewActivity target,
      View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if an id is absent or has the wrong type, so each of these
    // fields is non-null once construction finishes.
    target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", SearchView.class);
    target.searchHistoryRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'searchHistoryRecyclerView'", RecyclerView.class);
    target.refreshList = Utils.findRequiredViewAsType(source, R.id.refresh_list, "field 'refreshList'", PuRefreshList.class);
    target.focus = Utils.findRequiredViewAsType(source, R.id.focus, "field 'focus'", LinearLayout.class);
    view2131297102 = Utils.findRequiredView(source, R.id.layout_bank, "method 'clickLayoutBank'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a rapid double
    // tap opens one bank dialog.
    view2131297102.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickLayoutBank();
      }
    });
  }

  @Override
  public void unbind() {
    TransactionSearchNewActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchView = null;
    target.searchHistoryRecyclerView = null;
    target.refreshList = null;
    target.focus = null;

    view2131297102.setOnClickListener(null);
    view2131297102 = null;

    super.unbind();
  }
}
