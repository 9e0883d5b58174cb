/*
 * Shows events in a RecyclerView with two row layouts. getItemViewType reads each event's history
 * flag, onCreateViewHolder inflates either a current-event row handled by EventViewHolder or a
 * history row handled by the inner HistoryEventViewHolder, and onBindViewHolder dispatches by
 * holder class. The list is filled by addEventData and emptied by clearData; neither notifies the
 * RecyclerView, so callers need to do that after changing data.
 */
package com.selbetix.piaou.ui.event.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.Event;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.ui.event.EventViewHolder;
import com.selbetix.piaou.utils.ImageDisplayWrapper;
import com.selbetix.piaou.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class EventListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list shared with HistoryEventViewHolder, which reads it directly by position.
     */
    private List<Event> eventList = new ArrayList<>();
    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder; any value
     * other than VIEW_CURR_EVENT yields a history row.
     */
    private static final int VIEW_CURR_EVENT=1;
    private static final int VIEW_HISTORY_EVENT=2;
    
    /**
     * Passed unchanged to every EventViewHolder this adapter creates; history rows ignore it.
     */
    private boolean isEventManage;
    
    public EventListAdapter(boolean isEventManage) {
        this.isEventManage = isEventManage;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType==VIEW_CURR_EVENT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_event, parent, false);
            return new EventViewHolder(view, isEventManage);
        }else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_history_event, parent, false);
            return new HistoryEventViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by holder class, so it stays consistent with the layout chosen in
        // onCreateViewHolder.
        if(holder instanceof EventViewHolder)
            ((EventViewHolder)holder).bindData(eventList.get(position));
        else if(holder instanceof HistoryEventViewHolder)
            ((HistoryEventViewHolder)holder).bindData(position);
    }

    @Override
    public int getItemCount() {
        return eventList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry counts as a current event and gets the listitem_event layout.
        Event event=eventList.get(position);
        if(event!=null && event.isHistoryEvent())
            return VIEW_HISTORY_EVENT;
        else return VIEW_CURR_EVENT;
    }

    /**
     * A null list is ignored; items are appended, so 10 loaded and then 10 more gives 20 rows at
     * positions 0 to 19.
     */
    public void addEventData(List<Event> list) {
        if (list != null) {
            eventList.addAll(list);
        }
    }

    public void clearData() {
        eventList.clear();
    }

    /**
     * Non-static inner class, so it can read the adapter's eventList when binding.
     */
    private class HistoryEventViewHolder extends RecyclerView.ViewHolder{

        private ImageView eventCoverImage;
        private TextView eventTitle;
        private TextView eventDesc;

        Event event;

        HistoryEventViewHolder(View itemView) {
            super(itemView);
            initView();
        }

        public void initView() {
            eventCoverImage = itemView.findViewById(R.id.event_cover_image);
            eventTitle = itemView.findViewById(R.id.event_title);
            eventDesc = itemView.findViewById(R.id.event_desc);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If notLoginIntercept returns false, the click stops here and neither the
                    // browser launch nor the stats call runs.
                    if(!ViewUtils.notLoginIntercept(itemView.getContext())) return ;
                    // event is whatever the most recent bindData stored for this recycled holder.
                    ActivityLauncher.toBrowserActivity(itemView.getContext(), event.getHistoryRebackUrl(), event.getTitle());
                    CommonStats.stats(itemView.getContext(), CommonStats.万里行_历史活动_cell);
                }
            });
        }

        /**
         * Stores the event so the click listener set up in initView opens the matching history
         * URL.
         */
        public void bindData(int position) {
            event = eventList.get(position);
            ImageDisplayWrapper.displayImage(eventCoverImage, event.getCoverImg());
            eventTitle.setText(event.getTitle());
            eventDesc.setText(event.getDesc());
        }
    }

}
