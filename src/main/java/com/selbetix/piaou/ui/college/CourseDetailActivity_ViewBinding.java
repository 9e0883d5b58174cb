/*
 * Connects CourseDetailActivity's view fields to views found by id. It also wires two click
 * handlers, one on the pay-or-into-group button and one on the like-and-reward panel. The
 * view2131297338 and view2131297867 fields keep those two views so that unbind can detach their
 * listeners after the activity's fields are already null. The one-argument constructor searches
 * from the window's decor view.
 */
package com.selbetix.piaou.ui.college;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;
import com.selbetix.piaou.widget.video.PiaoyouVideoView;

public class CourseDetailActivity_ViewBinding extends BaseActivity_ViewBinding {

    private CourseDetailActivity target;

    /**
     * Kept only so unbind can remove this view's click listener.
     */
    private View view2131297338;
    private View view2131297867;

    public CourseDetailActivity_ViewBinding(CourseDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * target is final so the anonymous click listeners can call into it.
     */
    public CourseDetailActivity_ViewBinding(final CourseDetailActivity target, View source) {
        super(target, source);
        this.target = target;

        // Reused for both clickable views: first the pay button, then the panel.
        View view;
        target.contentLayout = Utils.findRequiredView(source, R.id.content_layout, "field 'contentLayout'");
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.priceBox = Utils.findRequiredView(source, R.id.price_box, "field 'priceBox'");
        target.salesTag = Utils.findRequiredViewAsType(source, R.id.sales_tag, "field 'salesTag'", TextView.class);
        target.salesDesc = Utils.findRequiredViewAsType(source, R.id.sales_desc, "field 'salesDesc'", TextView.class);
        target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
        target.count = Utils.findRequiredViewAsType(source, R.id.count, "field 'count'", TextView.class);
        target.courseViewPager = Utils.findRequiredViewAsType(source, R.id.course_view_pager, "field 'courseViewPager'", ViewPager.class);
        target.courseViewPagerTab = Utils.findRequiredViewAsType(source, R.id.view_pager_tab, "field 'courseViewPagerTab'", TabLayout.class);
        target.classmatesAvatar = Utils.findRequiredViewAsType(source, R.id.classmates_avatar, "field 'classmatesAvatar'", ClassmatesAvatarView.class);
        // The view is found as a plain View so it can be both cast into the field and given a
        // listener. The error message names both the field and the method.
        view = Utils.findRequiredView(source, R.id.pay_or_into_group, "field 'payOrIntoGroup' and method 'clickPayOrIntoGroup'");
        target.payOrIntoGroup = Utils.castView(view, R.id.pay_or_into_group, "field 'payOrIntoGroup'", TextView.class);
        view2131297338 = view;
        // DebouncingOnClickListener ignores repeated clicks in quick succession, so a double tap
        // reaches clickPayOrIntoGroup once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickPayOrIntoGroup();
            }
        });
        view = Utils.findRequiredView(source, R.id.view_like_and_reward_panel, "field 'likeRewardPanel' and method 'clickLikeRewardPanel'");
        target.likeRewardPanel = Utils.castView(view, R.id.view_like_and_reward_panel, "field 'likeRewardPanel'", ViewGroup.class);
        view2131297867 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Unlike the pay handler, this one passes the clicked view to the activity.
                target.clickLikeRewardPanel(p0);
            }
        });
        target.piaoyouVideoView = Utils.findRequiredViewAsType(source, R.id.piaoyou_video_view, "field 'piaoyouVideoView'", PiaoyouVideoView.class);
        target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator_layout, "field 'coordinatorLayout'", CoordinatorLayout.class);
        target.appbarLayout = Utils.findRequiredViewAsType(source, R.id.appbar_layout, "field 'appbarLayout'", AppBarLayout.class);
        target.coursePayedGuidePanel = Utils.findRequiredView(source, R.id.guide_course_payed_panel, "field 'coursePayedGuidePanel'");
    }

    @Override
    public void unbind() {
        CourseDetailActivity target = this.target;
        // A second unbind throws because target was cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.contentLayout = null;
        target.title = null;
        target.priceBox = null;
        target.salesTag = null;
        target.salesDesc = null;
        target.price = null;
        target.count = null;
        target.courseViewPager = null;
        target.courseViewPagerTab = null;
        target.classmatesAvatar = null;
        target.payOrIntoGroup = null;
        target.likeRewardPanel = null;
        target.piaoyouVideoView = null;
        target.coordinatorLayout = null;
        target.appbarLayout = null;
        target.coursePayedGuidePanel = null;

        // The two listeners are detached through the views still held here, because the activity's
        // fields were nulled just above.
        view2131297338.setOnClickListener(null);
        view2131297338 = null;
        view2131297867.setOnClickListener(null);
        view2131297867 = null;

        super.unbind();
    }
}
