/*
 * Wires the announcement screen's views to the activity. The publish view, the editor and the
 * counter are stored in the activity's fields. The publish and clear views get debouncing click
 * listeners that call clickPublishAnnouncement and clickClear. unbind reverses this: it nulls the
 * fields, detaches both listeners, then lets the superclass unbind.
 */
package com.selbetix.piaou.ui.chat;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;

public class GroupAnnouncementActivity_ViewBinding extends BaseActivity_ViewBinding {
    private GroupAnnouncementActivity target;

    private View publishAnnouncementView;
    private View clearView;

    public GroupAnnouncementActivity_ViewBinding(GroupAnnouncementActivity target) {
        // Uses the window's decor view as the root, so lookups search the whole activity layout.
        this(target, target.getWindow().getDecorView());
    }

    public GroupAnnouncementActivity_ViewBinding(final GroupAnnouncementActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // The same view fills a field and takes a click; the description string is used in the
        // exception thrown if the view is absent.
        view = Utils.findRequiredView(source, R.id.publish_announcement, "field 'publishAnnouncement' and method 'clickPublishAnnouncement'");
        target.publishAnnouncement = Utils.castView(view, R.id.publish_announcement, "field 'publishAnnouncement'", TextView.class);
        publishAnnouncementView = view;
        // The debouncing listener drops rapid repeat clicks, so one quick double tap does not
        // publish twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickPublishAnnouncement();
            }
        });
        target.announcementEdit = Utils.findRequiredViewAsType(source, R.id.announcement_edit, "field 'announcementEdit'", EditText.class);
        target.count = Utils.findRequiredViewAsType(source, R.id.count, "field 'count'", TextView.class);
        // The clear view has no field; it is kept in clearView only so unbind can detach its
        // listener.
        view = Utils.findRequiredView(source, R.id.clear, "method 'clickClear'");
        clearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickClear();
            }
        });
    }

    @Override
    public void unbind() {
        GroupAnnouncementActivity target = this.target;
        // Guards against a second unbind, because target is set to null right after this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        target.publishAnnouncement = null;
        target.announcementEdit = null;
        target.count = null;

        // Detaching the listeners stops the views from calling into the activity after unbind.
        publishAnnouncementView.setOnClickListener(null);
        publishAnnouncementView = null;
        clearView.setOnClickListener(null);
        clearView = null;

        super.unbind();
    }
}
