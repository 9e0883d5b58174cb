/*
 * The binding attaches a debounced click listener that calls reset on the target keyboard,
 * defaulting the source view to the keyboard itself. unbind detaches the listener, clears both
 * fields, and throws IllegalStateException if it runs a second time.
 */
package com.selbetix.piaou.widget;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

public class CommonKeyBoard_ViewBinding implements Unbinder {

    private CommonKeyBoard target;
    private View viewSource;

    public CommonKeyBoard_ViewBinding(CommonKeyBoard target) {
        this(target, target);
    }

    public CommonKeyBoard_ViewBinding(final CommonKeyBoard target, View source) {
        this.target = target;
        this.viewSource = source;
        source.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.reset();
            }
        });
    }

    @Override
    public void unbind() {
        // Guards against a double unbind, which would otherwise dereference the already-cleared
        // source view.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;
        viewSource.setOnClickListener(null);
        viewSource = null;
    }
}
