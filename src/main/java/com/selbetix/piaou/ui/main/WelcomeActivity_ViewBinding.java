/*
 * Binds WelcomeActivity to its layout. It finds the ad panel, ad image, guide panel, guide index
 * group and guide pager. For the skip, guide-skip and guide-to-main buttons it stores each view in
 * the activity and attaches a debounced listener that passes the tapped view to the matching click
 * method. The three button views are also kept here so unbind can remove their listeners. After
 * unbind the activity's view fields are null, which WelcomeActivity's delayed tasks check for.
 */
package com.selbetix.piaou.ui.main;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;

public class WelcomeActivity_ViewBinding extends BaseActivity_ViewBinding {
  private WelcomeActivity target;

  private View skipButtonView;

  private View guideSkipButtonView;

  private View guideToMainButtonView;

  /**
   * The decor view is the lookup root, so the content view must already be set.
   */
  public WelcomeActivity_ViewBinding(WelcomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WelcomeActivity_ViewBinding(final WelcomeActivity target, View source) {
    super(target, source);

    this.target = target;

    target.adsLayout = Utils.findRequiredView(source, R.id.ads_layout, "field 'adsLayout'");
    target.adsImage = Utils.findRequiredViewAsType(source, R.id.ads_image, "field 'adsImage'", ImageView.class);
    View view;
    // One lookup fills both the field and the listener target, and it throws if the id is not in
    // the layout.
    view = Utils.findRequiredView(source, R.id.skip_button, "field 'skipButton' and method 'clickSkipButton'");
    target.skipButton = view;
    skipButtonView = view;
    // Repeat taps that arrive while one is still being handled are ignored, so each button fires
    // its method once per quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSkipButton(p0);
      }
    });
    target.guideLayout = Utils.findRequiredView(source, R.id.guide_layout, "field 'guideLayout'");
    target.guideIndex = Utils.findRequiredViewAsType(source, R.id.guide_index, "field 'guideIndex'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.guide_skip_button, "field 'guideSkipButton' and method 'clickGuideSkipButton'");
    target.guideSkipButton = view;
    guideSkipButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickGuideSkipButton(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.guide_to_main_button, "field 'guideToMainButton' and method 'clickGuideToMainButton'");
    target.guideToMainButton = view;
    guideToMainButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickGuideToMainButton(p0);
      }
    });
    target.guideViewPager = Utils.findRequiredViewAsType(source, R.id.guide_view_pager, "field 'guideViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    WelcomeActivity target = this.target;
    // A second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields lets WelcomeActivity's pending timers see that the views are gone.
    target.adsLayout = null;
    target.adsImage = null;
    target.skipButton = null;
    target.guideLayout = null;
    target.guideIndex = null;
    target.guideSkipButton = null;
    target.guideToMainButton = null;
    target.guideViewPager = null;

    // Each listener captures the activity, so it is removed before the reference is dropped.
    skipButtonView.setOnClickListener(null);
    skipButtonView = null;
    guideSkipButtonView.setOnClickListener(null);
    guideSkipButtonView = null;
    guideToMainButtonView.setOnClickListener(null);
    guideToMainButtonView = null;

    // The base binding is released last.
    super.unbind();
  }
}
