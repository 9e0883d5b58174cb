/*
 * Generated ButterKnife binding for the rename page. It finds the focus layout and name input, and
 * wires the done button to call setGroupName through a debouncing click listener. Unbind clears
 * the fields and detaches that listener, then runs the base unbind.
 */
package com.selbetix.piaou.ui.chat;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;
import com.selbetix.piaou.widget.view.SearchClearableEditText;

public class SetGroupNameActivity_ViewBinding extends BaseActivity_ViewBinding{

    private SetGroupNameActivity target;

    /**
     * Kept so unbind can remove its click listener.
     */
    private View setNameDoneView;

    /**
     * Binds against the window's decor view, which requires setContentView to have run first.
     */
    public SetGroupNameActivity_ViewBinding(SetGroupNameActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SetGroupNameActivity_ViewBinding(final SetGroupNameActivity target, View view) {
        super(target, view);
        this.target = target;
        target.setNameFocusLayout = Utils.findRequiredViewAsType(view, R.id.set_name_focus_layout, "field 'setNameFocusLayout'", LinearLayout.class);
        target.setNameInput = Utils.findRequiredViewAsType(view, R.id.set_name_input, "field 'setNameInput'", SearchClearableEditText.class);

        setNameDoneView = Utils.findRequiredView(view, R.id.set_name_done, "method 'setGroupName'");
        // ButterKnife's debouncing listener drops rapid repeated clicks, so a double tap starts
        // only one rename.
        setNameDoneView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setGroupName();
            }
        });
    }

    @Override
    public void unbind() {
        SetGroupNameActivity target = this.target;
        // A second unbind throws, because target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.setNameFocusLayout = null;
        target.setNameInput = null;

        // Removing the listener stops the button from holding a reference to the activity after
        // unbind.
        setNameDoneView.setOnClickListener(null);
        setNameDoneView = null;
        super.unbind();
    }
}
