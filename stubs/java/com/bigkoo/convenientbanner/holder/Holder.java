/*
 * Stand-in for ConvenientBanner 2.0.x (com.bigkoo, JCenter only, not served): one banner page,
 * written by the app. createView makes the page's view once; UpdateUI binds an item to it.
 */
package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

public interface Holder<T> {
    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
