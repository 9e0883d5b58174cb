/*
 * Binds the invitation summary views with Butter Knife and connects four debounced click targets
 * to the matching activity methods. The rule-detail link and the share button are both fields and
 * click targets, so each is found once, cast into its field and kept for removing its listener.
 * The invite-record and release-record views only take clicks. unbind reverses all of this and
 * throws on a second call.
 */
package com.selbetix.piaou.ui.setting;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;

public class InvitationSummaryActivity_ViewBinding extends BaseActivity_ViewBinding {
    private InvitationSummaryActivity target;

    private View viewToRuleDetail;

    private View viewShareToWechat;

    /**
     * The two record views have no field in the activity. These references exist only so unbind
     * can remove their listeners.
     */
    private View viewInviteRecord;

    private View viewReleaseRecord;

    @UiThread
    public InvitationSummaryActivity_ViewBinding(InvitationSummaryActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InvitationSummaryActivity_ViewBinding(final InvitationSummaryActivity target, View source) {
        super(target, source);

        this.target = target;

        target.inviteCode = Utils.findRequiredViewAsType(source, R.id.invite_code, "field 'inviteCode'", TextView.class);
        target.ruleTitle = Utils.findRequiredViewAsType(source, R.id.rule_title, "field 'ruleTitle'", TextView.class);
        View view;
        // The description names both the field and the method, so a missing-view error says which
        // binding needed this view.
        view = Utils.findRequiredView(source, R.id.to_rule_detail, "field 'toRuleDetail' and method 'clickToRuleDetail'");
        target.toRuleDetail = Utils.castView(view, R.id.to_rule_detail, "field 'toRuleDetail'", TextView.class);
        viewToRuleDetail = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickToRuleDetail(p0);
            }
        });
        // The local variable is reused for each lookup, and each result is stored in its own field
        // before the next assignment.
        view = Utils.findRequiredView(source, R.id.share_to_wechat, "field 'shareToWechat' and method 'clickShareToWechat'");
        target.shareToWechat = Utils.castView(view, R.id.share_to_wechat, "field 'shareToWechat'", TextView.class);
        viewShareToWechat = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickShareToWechat(p0);
            }
        });
        // This is a click-only binding. It is found as a plain View with no cast because the
        // activity keeps no field for it.
        view = Utils.findRequiredView(source, R.id.invite_record, "method 'clickInviteRecord'");
        viewInviteRecord = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickInviteRecord(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.release_record, "method 'clickReleaseRecord'");
        viewReleaseRecord = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickReleaseRecord(p0);
            }
        });
    }

    @Override
    public void unbind() {
        InvitationSummaryActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is nulled before any clearing, so a later call hits the guard above even if a
        // step below throws.
        this.target = null;

        // Clearing these leaves the activity holding no references to the bound views.
        target.inviteCode = null;
        target.ruleTitle = null;
        target.toRuleDetail = null;
        target.shareToWechat = null;

        // Each listener is removed before its reference is dropped, which breaks the link from the
        // view to the activity that each anonymous listener holds.
        viewToRuleDetail.setOnClickListener(null);
        viewToRuleDetail = null;
        viewShareToWechat.setOnClickListener(null);
        viewShareToWechat = null;
        viewInviteRecord.setOnClickListener(null);
        viewInviteRecord = null;
        viewReleaseRecord.setOnClickListener(null);
        viewReleaseRecord = null;

        // The parent's unbind runs last, after this class's own bindings are cleared.
        super.unbind();
    }
}
