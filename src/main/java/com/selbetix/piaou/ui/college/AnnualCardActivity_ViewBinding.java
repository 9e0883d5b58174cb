/*
 * Binds AnnualCardActivity's views by id into its fields and routes clicks on the commit and
 * license views to the activity through ButterKnife debouncing listeners; unbind clears all of it.
 */
package com.selbetix.piaou.ui.college;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;

public class AnnualCardActivity_ViewBinding extends BaseActivity_ViewBinding {
	private AnnualCardActivity target;

	private View view2131297116;
	private View view2131296636;

	public AnnualCardActivity_ViewBinding(AnnualCardActivity target) {
		// Without a given root view, the window's decor view is searched.
		this(target, target.getWindow().getDecorView());
	}

	public AnnualCardActivity_ViewBinding(final AnnualCardActivity target, View source) {
		super(target, source);

		this.target = target;

		// Each required lookup throws if the id is absent or has the wrong type, naming the field
		// in the message.
		target.buyState = Utils.findRequiredViewAsType(source, R.id.buy_state, "field 'buyState'", TextView.class);
		target.vipIntroduceTitle = Utils.findRequiredViewAsType(source, R.id.vip_introduce_title, "field 'vipIntroduceTitle'", TextView.class);
		target.vipIntroduceDesc = Utils.findRequiredViewAsType(source, R.id.vip_introduce_desc, "field 'vipIntroduceDesc'", TextView.class);
		target.payAmountText = Utils.findRequiredViewAsType(source, R.id.pay_amount, "field 'payAmountText'", TextView.class);
		target.yearCount = Utils.findRequiredViewAsType(source, R.id.year_count, "field 'yearCount'", TextView.class);
		target.timeRange = Utils.findRequiredViewAsType(source, R.id.time_range, "field 'timeRange'", TextView.class);
		target.timeRangeBox = Utils.findRequiredView(source, R.id.time_range_box, "field 'timeRangeBox'");
		View view;
		// The commit button is looked up once, kept as a View for the listener and cast to
		// TextView for the field.
		view2131296636 = view = Utils.findRequiredView(source, R.id.commit_button, "field 'commitButton' and method 'clickCommitButton'");
		target.commitButton = Utils.castView(view, R.id.commit_button, "field 'commitButton'", TextView.class);
		view2131296636.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.clickCommitButton(p0);
			}
		});
		target.loadingText = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loadingText'", TextView.class);
		// The license view only gets a click handler, with no field.
		view2131297116 = view = Utils.findRequiredView(source, R.id.license, "method 'clickLicense'");
		view2131297116.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.clickLicense();
			}
		});
	}

	@Override
	public void unbind() {
		AnnualCardActivity target = this.target;
		// A second unbind throws, since target is cleared on the first.
		if (target == null) { throw new IllegalStateException("Bindings already cleared."); }
		this.target = null;

		target.buyState = null;
		target.vipIntroduceTitle = null;
		target.vipIntroduceDesc = null;
		target.payAmountText = null;
		target.yearCount = null;
		target.timeRange = null;
		target.timeRangeBox = null;
		target.commitButton = null;
		target.loadingText = null;

		// Listeners are removed so the views no longer reference the activity.
		view2131296636.setOnClickListener(null);
		view2131296636 = null;
		view2131297116.setOnClickListener(null);
		view2131297116 = null;

		// The base binding is released after this class's own fields.
		super.unbind();
	}
}
