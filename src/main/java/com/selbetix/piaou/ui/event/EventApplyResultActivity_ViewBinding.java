/*
 * Binds the result screen's refresh list by id into refreshList and clears it again on unbind.
 */
package com.selbetix.piaou.ui.event;

import android.view.View;

import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;
import com.selbetix.piaou.widget.PuRefreshList;

public class EventApplyResultActivity_ViewBinding extends BaseActivity_ViewBinding {
	private EventApplyResultActivity target;

	public EventApplyResultActivity_ViewBinding(EventApplyResultActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	public EventApplyResultActivity_ViewBinding(EventApplyResultActivity target, View source) {
		super(target, source);

		this.target = target;

		// Throws if the view is missing or is not a PuRefreshList.
		target.refreshList = Utils.findRequiredViewAsType(source, R.id.refresh_list, "field 'refreshList'", PuRefreshList.class);
	}

	@Override
	public void unbind() {
		EventApplyResultActivity target = this.target;
		// Unbinding twice throws, because target is set to null the first time.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.refreshList = null;

		super.unbind();
	}
}
