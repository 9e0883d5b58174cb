/*
 * A browser screen that adds nothing to its base activity and replaces initView with an empty
 * body.
 */
package com.selbetix.piaou.ui.news;

import android.os.Bundle;

import com.selbetix.piaou.ui.browser.BrowserActivity;

@Deprecated
public class NewsDetailActivity extends BrowserActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initView() {
    }
}
