/*
 * Binds InvitationRecordActivity's list and share button with Butter Knife and sends debounced
 * taps on the button to clickShareToWechat, passing along the tapped view. unbind clears the
 * fields, detaches the listener and refuses a second call.
 */
package com.selbetix.piaou.ui.setting;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;
import com.selbetix.piaou.widget.PuRefreshList;

public class InvitationRecordActivity_ViewBinding extends BaseActivity_ViewBinding {
    private InvitationRecordActivity target;

    private View viewShareToWechat;

    @UiThread
    public InvitationRecordActivity_ViewBinding(InvitationRecordActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InvitationRecordActivity_ViewBinding(final InvitationRecordActivity target, View source) {
        super(target, source);

        this.target = target;

        target.refreshList = Utils.findRequiredViewAsType(source, R.id.refresh_list, "field 'refreshList'", PuRefreshList.class);
        View view;
        // The share view is found once as a plain View so the same instance can be cast into the
        // TextView field and also kept for removing its listener later.
        view = Utils.findRequiredView(source, R.id.share_to_wechat, "field 'shareToWechat' and method 'clickShareToWechat'");
        // castView throws if the view is not a TextView, and the error names the field from this
        // description.
        target.shareToWechat = Utils.castView(view, R.id.share_to_wechat, "field 'shareToWechat'", TextView.class);
        viewShareToWechat = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickShareToWechat(p0);
            }
        });
    }

    @Override
    public void unbind() {
        InvitationRecordActivity target = this.target;
        // Without this guard, a second unbind would dereference viewShareToWechat after it has
        // been set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshList = null;
        target.shareToWechat = null;

        // The anonymous listener holds the activity, so it is detached before the view reference
        // is dropped.
        viewShareToWechat.setOnClickListener(null);
        viewShareToWechat = null;

        super.unbind();
    }
}
