/*
 * Wires the two entrance views of RoleEntranceInquiryActivity's layout to its two click methods
 * through ButterKnife's debouncing listener, which drops rapid repeat taps. The constructor finds
 * the views under the given root and keeps them so unbind can detach the listeners. unbind may run
 * only once, and it hands off to the base binding last.
 */
package com.selbetix.piaou.ui.account;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;

public class RoleEntranceInquiryActivity_ViewBinding extends BaseActivity_ViewBinding {
    private RoleEntranceInquiryActivity target;

    private View entrancePiaoyouView;
    private View entranceTtyView;

    public RoleEntranceInquiryActivity_ViewBinding(RoleEntranceInquiryActivity target) {
        // Uses the window's decor view as the lookup root, so the layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public RoleEntranceInquiryActivity_ViewBinding(final RoleEntranceInquiryActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from the layout; the quoted text only labels
        // that error.
        view = Utils.findRequiredView(source, R.id.entrance_piaoyou, "method 'clickEntrancePiaoyou'");
        entrancePiaoyouView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickEntrancePiaoyou();
            }
        });
        view = Utils.findRequiredView(source, R.id.entrance_tty, "method 'clickEntranceTty'");
        entranceTtyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickEntranceTty();
            }
        });
    }

    @Override
    public void unbind() {
        // Clearing target first makes a second unbind fail here instead of touching views that are
        // already nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        entrancePiaoyouView.setOnClickListener(null);
        entrancePiaoyouView = null;
        entranceTtyView.setOnClickListener(null);
        entranceTtyView = null;

        super.unbind();
    }
}
