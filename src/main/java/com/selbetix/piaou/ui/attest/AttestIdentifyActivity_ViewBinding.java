/*
 * Connects AttestIdentifyActivity's annotated fields to views in its layout and routes commit
 * button clicks to clickCommitButton; unbind reverses each step. The one-argument constructor uses
 * the window's decor view as the source, and each lookup requires its id to exist in that source.
 */
package com.selbetix.piaou.ui.attest;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;

public class AttestIdentifyActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Kept so unbind can clear the activity's fields; null once bindings are cleared.
     */
    private AttestIdentifyActivity target;

    /**
     * Held separately so its click listener can be removed in unbind.
     */
    private View commitButtonView;

    public AttestIdentifyActivity_ViewBinding(AttestIdentifyActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AttestIdentifyActivity_ViewBinding(final AttestIdentifyActivity target, View source) {
        super(target, source);

        this.target = target;

        target.attestIcon = Utils.findRequiredViewAsType(source, R.id.attest_icon, "field 'attestIcon'", ImageView.class);
        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
        target.reupload = Utils.findRequiredViewAsType(source, R.id.reupload, "field 'reupload'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.commit_button, "field 'commitButton' and method 'clickCommitButton'");
        target.commitButton = Utils.castView(view, R.id.commit_button, "field 'commitButton'", TextView.class);
        commitButtonView = view;
        // Butterknife's debouncing listener suppresses rapid repeat taps before they reach
        // clickCommitButton.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickCommitButton(clickedView);
            }
        });

        target.resultText = Utils.findRequiredViewAsType(source, R.id.result_text, "field 'resultText'", TextView.class);
        target.realnameEdit = Utils.findRequiredViewAsType(source, R.id.realname_edit, "field 'realnameEdit'", EditText.class);
        target.idcardEdit = Utils.findRequiredViewAsType(source, R.id.idcard_edit, "field 'idcardEdit'", EditText.class);
        target.license = Utils.findRequiredView(source, R.id.license, "field 'license'");
    }

    @Override
    public void unbind() {
        AttestIdentifyActivity target = this.target;
        // A second unbind throws, because target was nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.attestIcon = null;
        target.image = null;
        target.reupload = null;
        target.commitButton = null;
        target.resultText = null;
        target.realnameEdit = null;
        target.idcardEdit = null;
        target.license = null;

        // Removing the listener and dropping the view reference keeps the button from holding on
        // to the activity.
        commitButtonView.setOnClickListener(null);
        commitButtonView = null;

        super.unbind();
    }
}
