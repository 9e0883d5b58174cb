/*
 * Binds the apply screen's views by id into its fields and routes commit-button clicks to
 * clickCommitButton; unbind reverses both.
 */
package com.selbetix.piaou.ui.event;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;

public class EventApplyActivity_ViewBinding extends BaseActivity_ViewBinding {
	private EventApplyActivity target;

	/**
	 * Kept so that unbind can remove the click listener from the commit button.
	 */
	private View view7f09017c;

	public EventApplyActivity_ViewBinding(EventApplyActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	public EventApplyActivity_ViewBinding(final EventApplyActivity target, View source) {
		super(target, source);

		this.target = target;

		View view;
		target.textAreaNotice = Utils.findRequiredView(source, R.id.text_area_notice, "field 'textAreaNotice'");
		target.imageAreaNotice = Utils.findRequiredView(source, R.id.image_area_notice, "field 'imageAreaNotice'");
		target.textArea = Utils.findRequiredViewAsType(source, R.id.text_area, "field 'textArea'", LinearLayout.class);
		target.imageArea = Utils.findRequiredViewAsType(source, R.id.image_area, "field 'imageArea'", LinearLayout.class);
		// Looked up once, then used both as the commitButton field and as the click target.
		view = Utils.findRequiredView(source, R.id.commit_button , "field 'commitButton' and method 'clickCommitButton'");
		target.commitButton = Utils.castView(view, R.id.commit_button , "field 'commitButton'", TextView.class);
		view7f09017c = view;
		// DebouncingOnClickListener ignores repeated clicks that arrive in quick succession, so a
		// fast double tap calls clickCommitButton only once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.clickCommitButton(clicked);
			}
		});
	}

	@Override
	public void unbind() {
		EventApplyActivity target = this.target;
		// A second unbind throws, because target is cleared on the first.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.textAreaNotice = null;
		target.imageAreaNotice = null;
		target.textArea = null;
		target.imageArea = null;
		target.commitButton = null;

		// The listener is removed so that the button no longer holds a reference to the activity
		// through it.
		view7f09017c.setOnClickListener(null);
		view7f09017c = null;

		super.unbind();
	}
}
