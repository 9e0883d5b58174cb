/*
 * Binds MessageSearchActivity's input box, preset panel and result list to its fields. It sends
 * debounced clicks on the two preset buttons and the cancel button to the activity's handlers. The
 * three clickable views are held so unbind can remove their listeners. unbind clears the
 * activity's fields, refuses a second call and then runs the base unbind.
 */
package com.selbetix.piaou.ui.chat;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;

public class MessageSearchActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MessageSearchActivity target;

  private View viewPresetOut;

  private View viewPresetIn;

  private View viewCancel;

  public MessageSearchActivity_ViewBinding(MessageSearchActivity target) {
    // Uses the window's decor view as the search root, so the content view must already contain
    // every required id.
    this(target, target.getWindow().getDecorView());
  }

  public MessageSearchActivity_ViewBinding(final MessageSearchActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.searchInput = Utils.findRequiredViewAsType(source, R.id.message_search_input, "field 'searchInput'", EditText.class);
    // The preset panel is bound as a plain View because the activity only toggles its visibility.
    target.presetsView = Utils.findRequiredView(source, R.id.message_search_presets, "field 'presetsView'");
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.message_search_list, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.message_search_preset_out, "method 'clickPresetOut'");
    viewPresetOut = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPresetOut();
      }
    });
    view = Utils.findRequiredView(source, R.id.message_search_preset_in, "method 'clickPresetIn'");
    viewPresetIn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPresetIn();
      }
    });
    view = Utils.findRequiredView(source, R.id.message_search_cancel, "method 'clickCancel'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCancel();
      }
    });
  }

  @Override
  public void unbind() {
    MessageSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing anything means a repeated unbind throws at the check above
    // and touches nothing.
    this.target = null;

    target.searchInput = null;
    target.presetsView = null;
    target.recyclerView = null;

    viewPresetOut.setOnClickListener(null);
    viewPresetOut = null;
    viewPresetIn.setOnClickListener(null);
    viewPresetIn = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;

    super.unbind();
  }
}
