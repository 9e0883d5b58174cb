/*
 * Connects CourseArticleActivity's view fields to views found by id and clears them on unbind. The
 * one-argument constructor searches from the window's decor view.
 */
package com.selbetix.piaou.ui.college;

import android.view.View;
import android.webkit.WebView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;

public class CourseArticleActivity_ViewBinding extends BaseActivity_ViewBinding {

    private CourseArticleActivity target;

    public CourseArticleActivity_ViewBinding(CourseArticleActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public CourseArticleActivity_ViewBinding(CourseArticleActivity target, View source) {
        super(target, source);
        this.target = target;

        // Each lookup throws if the id is missing from the layout, and the message names the
        // field.
        target.loading = Utils.findRequiredView(source, R.id.loading, "field 'loading'");
        target.webView = Utils.findRequiredViewAsType(source, R.id.course_content, "field 'webView'", WebView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.count = Utils.findRequiredViewAsType(source, R.id.count, "field 'count'", TextView.class);
        target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    }

    @Override
    public void unbind() {
        CourseArticleActivity target = this.target;
        // A second unbind throws because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.loading = null;
        target.webView = null;
        target.scrollView = null;
        target.title = null;
        target.count = null;
        target.time = null;

        // The parent binding clears its own fields only after this class has cleared its fields.
        super.unbind();
    }
}
