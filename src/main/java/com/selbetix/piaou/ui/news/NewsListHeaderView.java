/*
 * Header view for the news list that shows top news in an auto-turning banner. bindData gives the
 * list to the banner with a holder factory, sets the page indicator and starts turning every 5000
 * ms. It also records the list size, which NewsListActivity reads to decide whether a refresh must
 * fetch top news again. Each page is a BannerHolderView. After the login check, a click opens the
 * news in the browser, counts a view on the server and sets the shared Constant.currShowDetailNews
 * marker.
 */
package com.selbetix.piaou.ui.news;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.Constant;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.News;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.NullCallback;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.utils.ImageDisplayWrapper;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.utils.ViewUtils;

import java.util.List;

public class NewsListHeaderView extends RelativeLayout {
    /**
     * Public so the activity can start and stop the banner's turning in step with its own
     * lifecycle.
     */
    public ConvenientBanner<News> convenientBanner;
    private int topLineSize = 0;

    public NewsListHeaderView(Context context) {
        super(context);
        initView();
    }

    public NewsListHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NewsListHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // The layout is inflated into this view, so the banner can be found among this view's
        // children right after.
        LayoutInflater.from(getContext()).inflate(R.layout.header_view_news_list, this);
        convenientBanner = (ConvenientBanner) findViewById(R.id.convenientBanner);
    }

    public void bindData(final List<News> newsList) {
        // The header becomes visible even for a null list; topLineSize then keeps its old value.
        setVisibility(VISIBLE);
        if (newsList != null) {
            topLineSize = newsList.size();
            convenientBanner
                    .setPages(new CBViewHolderCreator<NewsListHeaderView.BannerHolderView>() {
                        @Override
                        public NewsListHeaderView.BannerHolderView createHolder() {
                            return new BannerHolderView();
                        }
                    }, newsList);
            convenientBanner
                    .setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused});
            convenientBanner
                    .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
            // Turning starts only if it is not already running, so a rebind does not restart it.
            if (!convenientBanner.isTurning()) {
                convenientBanner.startTurning(5000);
            }
        }
    }

    public int getTopLineSize() {
        return topLineSize;
    }

    public static NewsListHeaderView instance(Context context) {
        NewsListHeaderView newsListHeaderView = new NewsListHeaderView(context);
        // The header gets RadioGroup layout params: full width, height wrapping its content.
        newsListHeaderView.setLayoutParams(new RadioGroup.LayoutParams(
                RadioGroup.LayoutParams.MATCH_PARENT,
                RadioGroup.LayoutParams.WRAP_CONTENT));
        return newsListHeaderView;
    }

    /**
     * As a non-static inner class it uses the header's getContext() rather than the context passed
     * to its methods.
     */
    public class BannerHolderView implements Holder<News> {
        News news;
        ImageView image;
        TextView title;

        @Override
        public View createView(Context context) {
            View view = LayoutInflater.from(getContext())
                                      .inflate(R.layout.listitem_news_banner, null, false);
            image = (ImageView) view.findViewById(R.id.image);
            title = (TextView) view.findViewById(R.id.title);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Click order: pass the login check, make sure a news item is bound, open it,
                    // record stats, count a view, then mark it for the list.
                    if (!ViewUtils.notLoginIntercept(getContext())) {
                        return;
                    }
                    if (news == null) return;
                    ActivityLauncher.toBrowserActivity(getContext(), news.getUrl(), news.getTitle());
                    CommonStats.stats(getContext(), CommonStats.资讯_头条);
                    RestClient.newsApi().addViewCount(BaseApplication.sid(), news.getId())
                              .enqueue(new NullCallback());
                    // The marker lets the list activity's onActivityResult redraw the list when
                    // the user comes back.
                    Constant.currShowDetailNews = news;
                }
            });
            return view;
        }

        @Override
        public void UpdateUI(Context context, int position, News news) {
            // news is stored before the null check, so a null item makes the click handler return
            // early.
            this.news = news;
            if (Utils.isNull(news)) return;
            title.setText(news.getTitle());
            ImageDisplayWrapper.displayTopLineImage(image, news.getBigImage());
        }
    }
}
