/*
 * Shows a growing list of News items in a RecyclerView, each row with an image, title,
 * description, like count and view count. Callers append pages with addNewsList and empty the list
 * with clearDatas; neither calls a notify method, so the caller must refresh the view. Each holder
 * keeps the News it last bound, and its click listener, set once when the holder is created, acts
 * on that item. A click checks login, saves the id in user preferences, opens the browser, logs a
 * stat, stores the item in a shared static field, and one second later reports a view and raises
 * the shown count.
 */
package com.selbetix.piaou.ui.news.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.Constant;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.News;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.NullCallback;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.storage.pref.UserPreferences;
import com.selbetix.piaou.utils.ImageDisplayWrapper;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class NewsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * Owned by the adapter. Pages are appended in order and never replaced one by one, so a
     * position indexes the same item until clearDatas runs.
     */
    private List<News> newsList = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, but the parent is
        // still passed so the layout params of the row are resolved.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_news, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ItemViewHolder) holder).bindData(position);
    }

    @Override
    public int getItemCount() {
        return newsList.size();
    }

    /**
     * A null page is ignored. Items are added as given, with no check for duplicates.
     */
    public void addNewsList(List<News> list) {
        if (list != null) {
            newsList.addAll(list);
        }
    }

    public void clearDatas() {
        newsList.clear();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder{
        ImageView image;
        TextView title;
        TextView desc;
        TextView like;
        TextView see;
        /**
         * Set on every bind because holders are recycled. The click listener reads it when the
         * click happens, not when the listener was made.
         */
        News news;

        public ItemViewHolder(View itemView) {
            super(itemView);
            initView();
        }

        public void initView() {
            image = (ImageView) itemView.findViewById(R.id.image);
            title = (TextView) itemView.findViewById(R.id.title);
            desc = (TextView) itemView.findViewById(R.id.desc);
            like = (TextView) itemView.findViewById(R.id.like);
            see = (TextView) itemView.findViewById(R.id.see);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When notLoginIntercept returns false the click stops here, before anything
                    // is saved, opened or counted.
                    if(!ViewUtils.notLoginIntercept(itemView.getContext())) {
                        return;
                    }
                    if(news == null) {
                        return;
                    }
                    UserPreferences.getInstance().saveNid(news.getId());

                    ActivityLauncher.toBrowserActivity(itemView.getContext(), news.getUrl(), news.getTitle());
                    CommonStats.stats(itemView.getContext(), CommonStats.资讯_列表);

                    Constant.currShowDetailNews = news;

                    // The one-second delay runs after the browser launch. The Runnable reads the
                    // news field when it runs.
                    Utils.postDelayed(Utils.getActivityFromView(itemView), 1000, new Runnable() {
                        @Override
                        public void run() {
                            if(see != null) {
                                // NullCallback ignores the reply, so the count below rises whether
                                // or not the server accepts the view.
                                RestClient.newsApi().addViewCount(BaseApplication.sid(), news.getId())
                                        .enqueue(new NullCallback());
                                // The local count goes up at once without a rebind. For example, a
                                // row showing 41 shows 42.
                                news.setSee(news.getSee() + 1);
                                see.setText(String.valueOf(news.getSee()));
                            }
                        }
                    });
                }
            });
        }

        /**
         * position must be inside newsList. The item's fields are not checked for null before they
         * are shown.
         */
        public void bindData(int position) {
            news = newsList.get(position);
            ImageDisplayWrapper.displayImage(image, news.getSmallImage());
            title.setText(news.getTitle());
            desc.setText(news.getDesc());
            like.setText(String.valueOf(news.getLike()));
            see.setText(String.valueOf(news.getSee()));
        }
    }
}
