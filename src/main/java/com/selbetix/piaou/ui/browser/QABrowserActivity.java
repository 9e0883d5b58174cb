/*
 * Adds a phone menu item to the shared browser toolbar; tapping it calls a fixed number and
 * records a stats event.
 */
package com.selbetix.piaou.ui.browser;

import android.view.View;

import com.selbetix.piaou.R;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.utils.CallUtils;

public class QABrowserActivity extends BrowserActivity {
    @Override
    public void initToolbar(){
        super.initToolbar();
        // Runs after the base toolbar setup, so the menu entry is added to the toolbar built
        // there.
        toolbar.addMenu(1,R.drawable.ic_toolbar_phone)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CallUtils.call(mActivity, "4000000000");
                        CommonStats.stats(mActivity, CommonStats.常见问题_打电话);
                    }
                });
    }
}
