/*
 * Header shown above a transaction list: a swiping ad banner, shortcut entries that launch tool
 * screens and record a stats event, a network-state warning, and one featured partner entry. The
 * view starts hidden and only appears once bindData is called. bindData fills and starts the
 * banner. Each page comes from a BannerHolderView that opens the ad URL after a login check.
 * bindTollData supplies the icon, name and URL behind the featured entry, and its click handler
 * reads that URL from the shared selectedUrl field. refreshNetworkState is meant to be called by
 * the host whenever connectivity may have changed.
 */
package com.selbetix.piaou.ui.transaction;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.R;
import com.selbetix.piaou.net.result.PartnerListResult;
import com.selbetix.piaou.net.result.TransactionAdsResult;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.utils.DisplayUtils;
import com.selbetix.piaou.utils.ImageDisplayWrapper;
import com.selbetix.piaou.utils.NetworkUtils;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.utils.ViewUtils;

import java.util.List;

public class TransactionHeaderView extends RelativeLayout {
    /**
     * Page count from the last non-null list given to bindData; stays 0 until then.
     */
    private int topLineSize = 0;
    ConvenientBanner<TransactionAdsResult.Data> convenientBanner;
    TextView networkEnable;
    ImageView img_1;
    TextView txt_1;
    /**
     * Set by bindTollData. While empty, the featured entry opens the built-in selected screen
     * instead of an external link.
     */
    String selectedUrl = "";
    Context context;
    public TransactionHeaderView(Context context) {
        super(context);
        initView(context);
    }

    public TransactionHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TransactionHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(getContext()).inflate(R.layout.header_view_transaction_list, this);
        convenientBanner = (ConvenientBanner<TransactionAdsResult.Data>) findViewById(R.id.convenient_banner);
        // Banner height keeps a 640:250 ratio to the screen width, e.g. 1080 px wide gives 1080 /
        // 640 * 250 = 421.875, truncated to 421 px.
        int screenWidth = DisplayUtils.screenWidth(this);
        ViewUtils.setViewPxHeight(convenientBanner, (int) (screenWidth / 640f * 250f));
        networkEnable = findViewById(R.id.network_enable);
        img_1 = findViewById(R.id.img_1);
        txt_1 = findViewById(R.id.txt_1);
        findViewById(R.id.banner_tool).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityLauncher.toToolsActivity(getContext());
                CommonStats.stats(TransactionHeaderView.this.getContext(), CommonStats.甩单_工具);
            }
        });

        findViewById(R.id.banner_calculator).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityLauncher.toToolsCalculatorActivity(getContext());
                CommonStats.stats(TransactionHeaderView.this.getContext(), CommonStats.甩单_计算器);
            }
        });

        findViewById(R.id.banner_discovery).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityLauncher.toNewsListActivity(getContext());
                CommonStats.stats(TransactionHeaderView.this.getContext(), CommonStats.甩单_资讯);
            }
        });

        findViewById(R.id.banner_more).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityLauncher.toMoreTollsActivity(getContext());
                CommonStats.stats(TransactionHeaderView.this.getContext(), CommonStats.甩单_更多工具);
            }
        });

        findViewById(R.id.banner_selected).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null URL counts as empty here, so a partner entry without a URL falls back to
                // the built-in screen. Only this branch records a stats event.
                if (TextUtils.isEmpty(selectedUrl)) {
                    ActivityLauncher.toSelectedActivity(getContext());
                    CommonStats.stats(TransactionHeaderView.this.getContext(), CommonStats.甩单_精选票);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(selectedUrl));
                    getContext().startActivity(intent);
                }
            }
        });

        // Hidden until bindData runs, so an empty header takes no space before ads arrive.
        this.setVisibility(GONE);
    }

    public void bindData(List<TransactionAdsResult.Data> list) {
        // The view becomes visible even when list is null; in that case the banner keeps whatever
        // pages it had.
        this.setVisibility(VISIBLE);
        if (list != null) {
            topLineSize = list.size();
            convenientBanner.setPages(
                    new CBViewHolderCreator<BannerHolderView>() {
                        @Override
                        public BannerHolderView createHolder() {
                            return new BannerHolderView();
                        }
                    }, list);

            convenientBanner.setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused});
            convenientBanner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
            // Rebinding replaces the pages, but auto-turning is only started once, so repeated
            // binds do not restart the 5000 ms page interval.
            if (!convenientBanner.isTurning()) {
                convenientBanner.startTurning(5000);
            }
        }
    }

    public int getTopLineSize() {
        return topLineSize;
    }

    /**
     * One instance per banner page. createView builds the image and its click handler once, and
     * UpdateUI then swaps in the page's data, which the handler reads at click time.
     */
    private class BannerHolderView implements Holder<TransactionAdsResult.Data> {
        ImageView image;
        TransactionAdsResult.Data data;

        @Override
        public View createView(Context context) {
            image = new ImageView(context);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.$dp2px(100f));
            image.setLayoutParams(layoutParams);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Pages without data or without a URL are not clickable.
                    if (data == null || !Utils.isNotEmpty(data.url)) {
                        return;
                    }
                    // When the login check returns false, the tap is dropped; the check itself
                    // decides what the user sees.
                    if (!ViewUtils.notLoginIntercept(getContext())) {
                        return;
                    }
                    ActivityLauncher.toInnerPageWithUrl(TransactionHeaderView.this.getContext(),
                            data.url, "甩单_广告");
                }
            });
            return image;
        }

        @Override
        public void UpdateUI(Context context, int position, TransactionAdsResult.Data data) {
            // Stored before the null check so a null entry clears the previous page's data and
            // disables its click.
            this.data = data;
            if (Utils.isNull(data)) return;
            ImageDisplayWrapper.displayTopLineImage(image, data.imgurl);
        }
    }

    /**
     * Factory for adding the header in code: full width, height wrapping the inflated layout.
     */
    public static TransactionHeaderView instance(Context context) {
        TransactionHeaderView transactionHeaderView = new TransactionHeaderView(context);
        RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(
                RadioGroup.LayoutParams.MATCH_PARENT,
                RadioGroup.LayoutParams.WRAP_CONTENT);
        transactionHeaderView.setLayoutParams(layoutParams);
        return transactionHeaderView;
    }

    public void refreshNetworkState() {
        // The warning is shown only while there is no connection.
        networkEnable.setVisibility(
                NetworkUtils.isConnected(getContext()) ? GONE : VISIBLE);
    }

    public void bindTollData(List<PartnerListResult.Data> history) {
        // Only the first entry is used. A null or empty list leaves the previous icon, name and
        // URL in place.
        if (history != null && history.size() > 0) {
            PartnerListResult.Data data = history.get(0);
            ImageDisplayWrapper.displayImage1(img_1, data.icon);
            txt_1.setText(data.app_name);
            selectedUrl = data.url;
        }
    }
}
