/*
 * Wires ReleaseRecordActivity's refresh list and share button, and sends clicks on the button to
 * clickShareToWechat. It keeps its own reference to the button so that unbind can remove the click
 * listener after the activity's fields are nulled. unbind may run once, and a second call throws
 * IllegalStateException.
 */
package com.selbetix.piaou.ui.setting;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;
import com.selbetix.piaou.widget.PuRefreshList;

public class ReleaseRecordActivity_ViewBinding extends BaseActivity_ViewBinding {

    private ReleaseRecordActivity target;

    private View shareToWechatView;

    @UiThread
    public ReleaseRecordActivity_ViewBinding(ReleaseRecordActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ReleaseRecordActivity_ViewBinding(final ReleaseRecordActivity target, View source) {
        super(target, source);

        this.target = target;

        target.refreshList = Utils.findRequiredViewAsType(source, R.id.refresh_list, "field 'refreshList'", PuRefreshList.class);
        View view;
        view = Utils.findRequiredView(source, R.id.share_to_wechat, "field 'shareToWechat' and method 'clickShareToWechat'");
        target.shareToWechat = view;
        shareToWechatView = view;
        // ButterKnife's debouncing listener ignores clicks that arrive before the next frame after
        // an accepted one, so a quick double tap sends one share request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.clickShareToWechat(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        ReleaseRecordActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshList = null;
        target.shareToWechat = null;

        // The listener holds the final target parameter, so removing it drops that last reference
        // to the activity.
        shareToWechatView.setOnClickListener(null);
        shareToWechatView = null;

        super.unbind();
    }
}
