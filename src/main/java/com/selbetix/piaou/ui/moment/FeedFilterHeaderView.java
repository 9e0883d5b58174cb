/*
 * A tappable header bar that shows the current moment filter as one line of text. A tap opens
 * FeedFilterActivity and logs a stats event. bindData turns a MomentFilter into text: "好友圈" for
 * friends only, otherwise the province followed by "票友圈". It also adjusts the passed filter in
 * place. instance builds one with full width and wrap-content height.
 */
package com.selbetix.piaou.ui.moment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.MomentFilter;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.storage.db.UserInfoDbService;
import com.selbetix.piaou.utils.Utils;

/**
 * 顶部筛选栏
 *
 */
@Deprecated
public class FeedFilterHeaderView extends RelativeLayout {

    TextView filterText;

    /**
     * Every constructor inflates the same layout and installs the click handler.
     */
    public FeedFilterHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public FeedFilterHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FeedFilterHeaderView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // Passing this as the root attaches the inflated children to this view.
        LayoutInflater.from(getContext()).inflate(R.layout.header_view_feed_list_filter, this);
        filterText = (TextView) findViewById(R.id.filter_text);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.toFeedFilterActivity(getContext());
                CommonStats.stats(getContext(), CommonStats.票友圈_选择分类);
            }
        });
    }

    public void bindData(MomentFilter momentFilter) {
        // A null filter leaves the current text unchanged.
        if (Utils.isNull(momentFilter)) return;
        // This changes the caller's object, so a logged-out user's filter loses friends-only mode
        // here too.
        if (!BaseApplication.loginSuccess()) momentFilter.setOnlyFriend(false);
        if (momentFilter.isOnlyFriend()) {
            filterText.setText("好友圈");
        }
        else {
            String province = momentFilter.getProvince();
            if (Utils.isEmpty(province)) {
                // The assignment inside the condition keeps a logged-in user's non-empty servProv.
                // Being logged out, or having an empty servProv, falls back to "全国".
                if (!BaseApplication.loginSuccess()
                        || !Utils.isNotEmpty(province = UserInfoDbService.getCurrentUser().getServProv())) {
                    province = "全国";
                }
                // The resolved province is written back into the filter.
                momentFilter.setProvince(province);
            }
            filterText.setText(province + "票友圈");
        }
    }

    public static FeedFilterHeaderView instance(Context context) {
        FeedFilterHeaderView view = new FeedFilterHeaderView(context);
        view.setLayoutParams(new RadioGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }
}
