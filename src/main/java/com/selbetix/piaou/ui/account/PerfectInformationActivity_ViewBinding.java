/*
 * Connects the views of PerfectInformationActivity's layout to the activity's fields and sends
 * five kinds of click to the activity's handlers. The constructor looks up each required view
 * under the given source, casts it where the field needs a concrete type, and keeps each clickable
 * view in a private field. unbind reverses all of this. It clears every activity field, removes
 * each saved listener and then lets the base binding clear its own part. It can run only once per
 * binding.
 */
package com.selbetix.piaou.ui.account;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;
import com.selbetix.piaou.widget.view.listview.SAIGridView;

public class PerfectInformationActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Holds the activity until unbind runs. Setting it to null there is how a second unbind call is
   * detected.
   */
  private PerfectInformationActivity target;

  /**
   * These five View fields keep the views that received click listeners. unbind can still reach
   * them after the activity fields are cleared, so it can detach their listeners.
   */
  private View view2131296410;

  private View view2131296408;

  private View view2131296549;

  private View view2131296546;

  private View view2131297266;

  public PerfectInformationActivity_ViewBinding(PerfectInformationActivity target) {
    // When no source is given, the window's decor view is used, so lookups search the whole
    // activity window.
    this(target, target.getWindow().getDecorView());
  }

  public PerfectInformationActivity_ViewBinding(final PerfectInformationActivity target, View source) {
    // The base binding binds the fields that BaseActivity declares before this class binds its
    // own.
    super(target, source);

    this.target = target;

    View view;
    // If the id is missing or the view is not an SAIGridView, this throws. The quoted description
    // names the field in the error message.
    target.labelsGridView = Utils.findRequiredViewAsType(source, R.id.labels_grid, "field 'labelsGridView'", SAIGridView.class);
    // One lookup serves both the field and the click handler, and castView then checks the type.
    view = Utils.findRequiredView(source, R.id.avatar_small_image, "field 'avatarSmallImage' and method 'clickAvatarSmall'");
    target.avatarSmallImage = Utils.castView(view, R.id.avatar_small_image, "field 'avatarSmallImage'", ImageView.class);
    view2131296410 = view;
    // Debouncing means a fast double tap reaches clickAvatarSmall only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAvatarSmall();
      }
    });
    view = Utils.findRequiredView(source, R.id.avatar_large_image, "field 'avatarLargeImage' and method 'clickAvatarLarge'");
    target.avatarLargeImage = Utils.castView(view, R.id.avatar_large_image, "field 'avatarLargeImage'", ImageView.class);
    view2131296408 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAvatarLarge();
      }
    });
    // The box is a plain View, so it is stored without a cast and gets no listener.
    target.avatarSmallBox = Utils.findRequiredView(source, R.id.avatar_small_box, "field 'avatarSmallBox'");
    view = Utils.findRequiredView(source, R.id.card_small_image, "field 'cardSmallImage' and method 'clickCardSmall'");
    target.cardSmallImage = Utils.castView(view, R.id.card_small_image, "field 'cardSmallImage'", ImageView.class);
    view2131296549 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCardSmall();
      }
    });
    view = Utils.findRequiredView(source, R.id.card_large_image, "field 'cardLargeImage' and method 'clickCardLarge'");
    target.cardLargeImage = Utils.castView(view, R.id.card_large_image, "field 'cardLargeImage'", ImageView.class);
    view2131296546 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCardLarge();
      }
    });
    target.cardSmallBox = Utils.findRequiredView(source, R.id.card_small_box, "field 'cardSmallBox'");
    target.realNameText = Utils.findRequiredViewAsType(source, R.id.real_name, "field 'realNameText'", EditText.class);
    target.labelsBox = Utils.findRequiredView(source, R.id.labels_box, "field 'labelsBox'");
    target.labelsTitle = Utils.findRequiredView(source, R.id.labels_title, "field 'labelsTitle'");
    target.descTextView = Utils.findRequiredViewAsType(source, R.id.desc, "field 'descTextView'", TextView.class);
    // Unlike the other handlers, clickNoCard receives the clicked view, which castParam converts
    // to a TextView or fails on.
    view = Utils.findRequiredView(source, R.id.no_card, "field 'noCardTextView' and method 'clickNoCard'");
    target.noCardTextView = Utils.castView(view, R.id.no_card, "field 'noCardTextView'", TextView.class);
    view2131297266 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNoCard(Utils.<TextView>castParam(p0, "doClick", 0, "clickNoCard", 0, TextView.class));
      }
    });
  }

  @Override
  public void unbind() {
    PerfectInformationActivity target = this.target;
    // A second unbind call fails fast here instead of clearing fields on a null target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.labelsGridView = null;
    target.avatarSmallImage = null;
    target.avatarLargeImage = null;
    target.avatarSmallBox = null;
    target.cardSmallImage = null;
    target.cardLargeImage = null;
    target.cardSmallBox = null;
    target.realNameText = null;
    target.labelsBox = null;
    target.labelsTitle = null;
    target.descTextView = null;
    target.noCardTextView = null;

    // Removing the listeners drops the anonymous classes that captured the activity.
    view2131296410.setOnClickListener(null);
    view2131296410 = null;
    view2131296408.setOnClickListener(null);
    view2131296408 = null;
    view2131296549.setOnClickListener(null);
    view2131296549 = null;
    view2131296546.setOnClickListener(null);
    view2131296546 = null;
    view2131297266.setOnClickListener(null);
    view2131297266 = null;

    // The base binding is cleared last, after this class's fields and listeners.
    super.unbind();
  }
}
