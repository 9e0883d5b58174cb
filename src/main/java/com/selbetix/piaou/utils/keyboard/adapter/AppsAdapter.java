/*
 * Builds each cell in code rather than from a layout: a vertical LinearLayout holding a 50dp image
 * above a 12sp grey label. Cells are recycled through the ViewHolder stored as the view's tag, so
 * getView creates views only when convertView is null and otherwise just rebinds the icon, label
 * and click handler of the reused cell. Taps go to the AppClickListener given to the constructor,
 * along with the AppBean bound at that moment.
 */
package com.selbetix.piaou.utils.keyboard.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbetix.piaou.utils.DisplayUtils;
import com.selbetix.piaou.utils.keyboard.data.AppBean;

import java.util.ArrayList;

/**
 * The cells of the chat function panel grid: icon above label; a tap reports the entry.
 */
public class AppsAdapter extends BaseAdapter {

    public interface AppClickListener {
        void onClick(AppBean appBean);
    }

    private final Context context;
    private final ArrayList<AppBean> data;
    private final AppClickListener appClickListener;

    public AppsAdapter(Context context, ArrayList<AppBean> data, AppClickListener appClickListener) {
        this.context = context;
        // A null list becomes an empty one, so getCount returns 0 instead of failing. A non-null
        // list is kept as given, so later changes to it show once the adapter is notified.
        this.data = data == null ? new ArrayList<AppBean>() : data;
        this.appClickListener = appClickListener;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public AppBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not follow an entry when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            LinearLayout cell = new LinearLayout(context);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            int padding = DisplayUtils.$dp2px(8);
            cell.setPadding(0, padding, 0, padding);
            // The parent is an AbsListView (a grid or list), which expects its own LayoutParams
            // type on the views it receives.
            cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            holder.icon = new ImageView(context);
            holder.icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            int iconSize = DisplayUtils.$dp2px(50);
            cell.addView(holder.icon, new LinearLayout.LayoutParams(iconSize, iconSize));

            holder.name = new TextView(context);
            holder.name.setTextSize(12);
            holder.name.setTextColor(Color.parseColor("#666666"));
            holder.name.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            nameParams.topMargin = DisplayUtils.$dp2px(4);
            cell.addView(holder.name, nameParams);

            convertView = cell;
            // Keeping the holder as the tag lets a recycled cell reach its icon and label without
            // searching its children.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final AppBean appBean = data.get(position);
        holder.icon.setImageResource(appBean.getIcon());
        holder.name.setText(appBean.getFuncName());
        // The handler is replaced on every bind, so a recycled cell reports the AppBean of its
        // current position rather than the one it first showed.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, taps do nothing.
                if (appClickListener != null) {
                    appClickListener.onClick(appBean);
                }
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        ImageView icon;
        TextView name;
    }
}
