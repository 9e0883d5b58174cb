/*
 * Lists circle names and lets a tap pick one, handing it back to the calling screen. bindData
 * shows each stored name with a fixed suffix literal, and the click handler strips that suffix
 * from the shown text before putting the name into the result intent and leaving the page.
 * Selection happens only when the row's context is a BaseActivity; the stats event is logged
 * either way.
 */
package com.selbetix.piaou.ui.moment.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selbetix.piaou.R;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Display the hot circle names
 */

public class OtherCircleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the raw names without the suffix; bindData adds it and the click handler removes it
     * again.
     */
    private List<String> names = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listitem_hot_circle_name, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ItemViewHolder) holder).bindData(position);
    }

    @Override
    public int getItemCount() {
        return names.size();
    }

    /**
     * Appends in order; null is ignored and duplicates are kept.
     */
    public void addDatas(List<String> datas) {
        if (datas != null) {
            names.addAll(datas);
        }
    }

    public void clearDatas() {
        names.clear();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView nameTextView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            initView();
        }

        public void initView() {
            nameTextView = itemView.findViewById(R.id.name);
            nameTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonStats.stats(itemView.getContext(), CommonStats.切换圈子_选择热门票友圈);
                    if (itemView.getContext() instanceof BaseActivity) {
                        BaseActivity activity = (BaseActivity) itemView.getContext();
                        // Recovers the raw name by removing every occurrence of the suffix literal
                        // from the shown text, e.g. name N displayed as N plus suffix yields N.
                        String circleName = nameTextView.getText().toString()
                                .replace("票友圈", "");
                        // The activity's own launching intent is reused as the result data,
                        // carrying the chosen name under EXTRA_SELECTED_CIRCLE_NAME.
                        activity.setResult(Activity.RESULT_OK, activity.getIntent()
                                .putExtra("EXTRA_SELECTED_CIRCLE_NAME", circleName));
                        // The result is set first, before onPageBack is called.
                        activity.onPageBack();
                    }
                }
            });
        }

        public void bindData(int position) {
            nameTextView.setText(names.get(position) + "票友圈");
        }
    }

}
