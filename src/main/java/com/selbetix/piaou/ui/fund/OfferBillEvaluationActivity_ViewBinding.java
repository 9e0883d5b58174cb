/*
 * Connects OfferBillEvaluationActivity to its layout. The constructor looks up each required view
 * by id, casts it to the field's type, stores it on the activity and attaches the commit click
 * handler. unbind undoes this by setting the activity's view fields to null and removing the
 * listener, and it can run only once.
 */
package com.selbetix.piaou.ui.fund;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;

public class OfferBillEvaluationActivity_ViewBinding extends BaseActivity_ViewBinding {
  private OfferBillEvaluationActivity target;

  /**
   * Keeps the commit button so unbind can remove its click listener.
   */
  private View view2131296636;

  public OfferBillEvaluationActivity_ViewBinding(OfferBillEvaluationActivity target) {
    // Uses the window's decor view as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  public OfferBillEvaluationActivity_ViewBinding(final OfferBillEvaluationActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // A view that is missing or of the wrong type makes the lookup throw, naming the field in the
    // message.
    target.fundInfo = Utils.findRequiredViewAsType(source, R.id.fund_info, "field 'fundInfo'", TextView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.rating_bar, "field 'ratingBar'", RatingBar.class);
    target.ratingBarText = Utils.findRequiredViewAsType(source, R.id.rating_bar_text, "field 'ratingBarText'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", EditText.class);
    view = Utils.findRequiredView(source, R.id.commit_button, "field 'commitButton' and method 'clickCommitButton'");
    target.commitButton = Utils.castView(view, R.id.commit_button, "field 'commitButton'", TextView.class);
    view2131296636 = view;
    // The debouncing listener ignores clicks that follow another one too quickly, then calls
    // clickCommitButton.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickCommitButton(clicked);
      }
    });
    target.notice = Utils.findRequiredViewAsType(source, R.id.notice, "field 'notice'", TextView.class);
    target.rateCheck1 = Utils.findRequiredViewAsType(source, R.id.rate_check_1, "field 'rateCheck1'", CheckBox.class);
    target.rateCheck2 = Utils.findRequiredViewAsType(source, R.id.rate_check_2, "field 'rateCheck2'", CheckBox.class);
    target.rateCheck3 = Utils.findRequiredViewAsType(source, R.id.rate_check_3, "field 'rateCheck3'", CheckBox.class);
    target.rateCheck4 = Utils.findRequiredViewAsType(source, R.id.rate_check_4, "field 'rateCheck4'", CheckBox.class);
    target.rateCheck5 = Utils.findRequiredViewAsType(source, R.id.rate_check_5, "field 'rateCheck5'", CheckBox.class);
  }

  @Override
  public void unbind() {
    OfferBillEvaluationActivity target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fundInfo = null;
    target.ratingBar = null;
    target.ratingBarText = null;
    target.content = null;
    target.commitButton = null;
    target.notice = null;
    target.rateCheck1 = null;
    target.rateCheck2 = null;
    target.rateCheck3 = null;
    target.rateCheck4 = null;
    target.rateCheck5 = null;

    // The listener is removed so the button no longer calls into the activity.
    view2131296636.setOnClickListener(null);
    view2131296636 = null;

    super.unbind();
  }
}
