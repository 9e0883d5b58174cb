/*
 * Butter Knife binding for the add-status-record form. It assigns the note field and the two
 * spinners to the activity's package-private fields. It also wires debounced clicks on
 * R.id.commit_button to clickCommitButton and on R.id.container to clickContainer. unbind reverses
 * all of this and can be called only once.
 */
package com.selbetix.piaou.ui.crm;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;

public class CrmAddStatusRecordActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CrmAddStatusRecordActivity target;

  private View view2131296636;

  private View view2131296658;

  public CrmAddStatusRecordActivity_ViewBinding(CrmAddStatusRecordActivity target) {
    // Uses the activity window's decor view as the lookup root.
    this(target, target.getWindow().getDecorView());
  }

  public CrmAddStatusRecordActivity_ViewBinding(final CrmAddStatusRecordActivity target,
      View source) {
    super(target, source);

    this.target = target;

    // Each findRequiredViewAsType needs the id to exist in the layout with the stated type. The
    // description string names the field in the error it raises.
    target.statusRecordInfoEdit = Utils.findRequiredViewAsType(source, R.id.status_record_info, "field 'statusRecordInfoEdit'", EditText.class);
    target.contactWaySpinner = Utils.findRequiredViewAsType(source, R.id.contact_way, "field 'contactWaySpinner'", Spinner.class);
    target.currentStatusSpinner = Utils.findRequiredViewAsType(source, R.id.current_status, "field 'currentStatusSpinner'", Spinner.class);
    // The debouncing listener keeps rapid repeated taps from submitting the record more than once.
    view2131296636 = Utils.findRequiredView(source, R.id.commit_button, "method 'clickCommitButton'");
    view2131296636.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCommitButton();
      }
    });
    view2131296658 = Utils.findRequiredView(source, R.id.container, "method 'clickContainer'");
    view2131296658.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickContainer();
      }
    });
  }

  @Override
  public void unbind() {
    CrmAddStatusRecordActivity target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusRecordInfoEdit = null;
    target.contactWaySpinner = null;
    target.currentStatusSpinner = null;

    // Both listeners are removed so that clicks cannot reach an activity that has been unbound.
    view2131296636.setOnClickListener(null);
    view2131296636 = null;
    view2131296658.setOnClickListener(null);
    view2131296658 = null;

    super.unbind();
  }
}
