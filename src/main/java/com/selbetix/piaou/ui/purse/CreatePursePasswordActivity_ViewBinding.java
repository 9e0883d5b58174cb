/*
 * Binds CreatePursePasswordActivity's four view fields and connects the cancel view to
 * clickCancel, then undoes all of it in unbind.
 */
package com.selbetix.piaou.ui.purse;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;
import com.selbetix.piaou.widget.PursePasswordEditText;

public class CreatePursePasswordActivity_ViewBinding extends BaseActivity_ViewBinding {

    private CreatePursePasswordActivity target;

    private View view2131296543;

    public CreatePursePasswordActivity_ViewBinding(CreatePursePasswordActivity target) {
        // Views are looked up under the activity's window decor view.
        this(target, target.getWindow().getDecorView());
    }

    public CreatePursePasswordActivity_ViewBinding(final CreatePursePasswordActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        target.contentView = Utils.findRequiredView(source, R.id.content_view, "field 'contentView'");
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.undoText = Utils.findRequiredViewAsType(source, R.id.undo_text, "field 'undoText'", TextView.class);
        target.pursePasswordEditText = Utils.findRequiredViewAsType(source, R.id.purse_password_edit_text, "field 'pursePasswordEditText'", PursePasswordEditText.class);
        // The cancel view is not stored on the activity; it is held here only so unbind can detach
        // its listener.
        view = Utils.findRequiredView(source, R.id.cancel, "method 'clickCancel'");
        view2131296543 = view;
        // Debouncing ignores clicks that arrive too soon after another, so a burst of quick taps
        // runs clickCancel once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickCancel();
            }
        });
    }

    @Override
    public void unbind() {
        CreatePursePasswordActivity target = this.target;
        // A second unbind throws. Nulling pursePasswordEditText here is the condition the
        // activity's delayed check tests before touching its views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.contentView = null;
        target.title = null;
        target.undoText = null;
        target.pursePasswordEditText = null;

        view2131296543.setOnClickListener(null);
        view2131296543 = null;

        super.unbind();
    }
}
