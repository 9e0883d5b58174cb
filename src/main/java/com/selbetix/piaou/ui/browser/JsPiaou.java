/*
 * Exposes two methods to page JavaScript through @JavascriptInterface. newsDetailResult writes
 * view and like counts from the page into Constant.currShowDetailNews, and payWithWechat passes a
 * payment JSON string on to the BrowserActivity given to the constructor.
 */
package com.selbetix.piaou.ui.browser;

import android.webkit.JavascriptInterface;

import com.selbetix.piaou.Constant;
import com.selbetix.piaou.utils.L;
import com.selbetix.piaou.utils.NumberUtils;

public class JsPiaou {

    private BrowserActivity browserActivity;

    public JsPiaou(BrowserActivity context) {
        browserActivity = context;
    }

    @JavascriptInterface
    public void newsDetailResult(String likeCount, String seeCount) {
        if(Constant.currShowDetailNews != null) {
            // A parsed value of -1 is skipped, so that count keeps its previous value; each count
            // is handled on its own.
            int see = NumberUtils.parseInt(seeCount);
            if (see != -1) {
                Constant.currShowDetailNews.setSee(see);
            }
            int like = NumberUtils.parseInt(likeCount);
            if (like != -1) {
                Constant.currShowDetailNews.setLike(like);
            }
        }
        L.d("NewsDetailResult:"+Constant.currShowDetailNews+"   "+likeCount+"  "+seeCount);
    }

    @JavascriptInterface
    public void payWithWechat(String payJson) {
        // Does nothing if either the activity or the JSON is null.
        if(browserActivity != null && payJson != null) {
            browserActivity.payWithWechat(payJson);
        }
    }
}
