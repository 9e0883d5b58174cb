/*
 * Fills PurseRecordActivity's refresh list and radio group fields from views under a source view,
 * and clears them on unbind. The one-argument constructor uses the activity window's decor view as
 * that source.
 */
package com.selbetix.piaou.ui.purse;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;
import com.selbetix.piaou.widget.PuRefreshList;

public class PurseRecordActivity_ViewBinding extends BaseActivity_ViewBinding {
  private PurseRecordActivity target;

  public PurseRecordActivity_ViewBinding(PurseRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PurseRecordActivity_ViewBinding(PurseRecordActivity target, View source) {
    super(target, source);

    this.target = target;

    // A view that is missing or of the wrong type fails here, naming the field in the message.
    target.refreshList = Utils.findRequiredViewAsType(source, R.id.refresh_list, "field 'refreshList'", PuRefreshList.class);
    target.typeRadioGroup = Utils.findRequiredViewAsType(source, R.id.type_radio_group, "field 'typeRadioGroup'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    PurseRecordActivity target = this.target;
    // Unbinding works once: target is nulled below, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshList = null;
    target.typeRadioGroup = null;

    super.unbind();
  }
}
