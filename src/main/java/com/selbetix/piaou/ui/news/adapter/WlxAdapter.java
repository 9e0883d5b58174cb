/*
 * Shows News items in a RecyclerView, each row with an image, title and view count. addDataList
 * appends a page and clearDatas empties the list; neither notifies the view. Each holder keeps the
 * News it last bound, and its click listener checks login, opens the browser with the item's URL
 * and title, logs a stat, and stores the item in a shared static field. Unlike the news list, a
 * click does not report a view or change the count.
 */
package com.selbetix.piaou.ui.news.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.Constant;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.News;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.utils.ImageDisplayWrapper;
import com.selbetix.piaou.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class WlxAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * Owned by the adapter and only appended to or cleared, so positions stay stable between
     * clears.
     */
    private List<News> newsList = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_wlx, parent, false);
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
     * A null page is ignored, and items are added without checking for duplicates.
     */
    public void addDataList(List<News> list) {
        if (list != null) {
            newsList.addAll(list);
        }
    }

    public void clearDatas() {
        newsList.clear();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder{
        ImageView image;
        /**
         * Replaced on every bind so a recycled holder acts on the row it now shows.
         */
        News news;
        TextView title;
        TextView see;

        public ItemViewHolder(View itemView) {
            super(itemView);
            initView();
        }

        public void initView() {
            image = (ImageView) itemView.findViewById(R.id.image);
            title = (TextView) itemView.findViewById(R.id.title);
            see = (TextView) itemView.findViewById(R.id.see);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When notLoginIntercept returns false the click stops before any navigation
                    // or stat.
                    if(!ViewUtils.notLoginIntercept(itemView.getContext())) {
                        return;
                    }
                    if(news == null) {
                        return;
                    }
                    ActivityLauncher.toBrowserActivity(itemView.getContext(), news.getUrl(), news.getTitle());
                    CommonStats.stats(itemView.getContext(), CommonStats.万里行_列表);
                    // Set after the launch call, in the same click handler, so the value is in
                    // place before control returns to the event loop.
                    Constant.currShowDetailNews = news;
                }
            });
        }

        /**
         * position must be a valid index into newsList.
         */
        public void bindData(int position) {
            news = newsList.get(position);
            ImageDisplayWrapper.displayImage(image, news.getSmallImage());
            title.setText(news.getTitle());
            see.setText(String.valueOf(news.getSee()));
        }
    }
}
