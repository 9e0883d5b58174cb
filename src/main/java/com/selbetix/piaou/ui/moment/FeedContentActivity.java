/*
 * A deprecated screen that renders the HTML string from EXTRA_CONTENT as the full text under a
 * "full text" title. feedText is filled in by the generated binding before initView runs.
 */
package com.selbetix.piaou.ui.moment;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.utils.Utils;

@Deprecated
public class FeedContentActivity extends BaseActivity{

    public static String EXTRA_CONTENT = "EXTRA_CONTENT";

    TextView feedText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_content);
        initView();
    }

    private void initView() {
        toolbar.setTitle("全文");
        String content = getIntent().getStringExtra(EXTRA_CONTENT);
        // A missing or empty extra shows a load-failure message instead of parsing the HTML.
        if(Utils.isNotEmpty(content))
            feedText.setText(Html.fromHtml(content));
        else
            feedText.setText("内容加载失败");
    }
}
