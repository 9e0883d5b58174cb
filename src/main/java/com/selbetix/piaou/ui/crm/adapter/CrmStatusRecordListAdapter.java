/*
 * Adapts a customer's status records to RecyclerView rows showing time, status, contact way and an
 * expandable note. A record id given to the constructor decides which row is drawn in the
 * highlight color; without one, the row at position 0 gets it. Each view holder keeps the record
 * last bound to it, and its expand listener writes the expand state back into that record, so
 * bindData can restore it when the row is shown again after recycling.
 */
package com.selbetix.piaou.ui.crm.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.StatusRecord;
import com.selbetix.piaou.utils.DateFormatUtils;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.utils.ViewUtils;
import com.selbetix.piaou.widget.ExpandableTextView;

import java.util.ArrayList;
import java.util.List;

public class CrmStatusRecordListAdapter extends RecyclerView.Adapter<CrmStatusRecordListAdapter.ViewHolder> {

    private List<StatusRecord> statusRecordList = new ArrayList<>();
    /**
     * Held per instance, so each adapter decides the highlight for its own list.
     */
    private String heightLightStatusRecordId;

    public CrmStatusRecordListAdapter(String heightLightStatusRecordId) {
        this.heightLightStatusRecordId = heightLightStatusRecordId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_crm_status_record, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bindData(statusRecordList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return statusRecordList.size();
    }

    /**
     * Appends at the end without notifying; the caller must refresh the view.
     */
    public void addData(List<StatusRecord> data) {
        if (data != null) {
            statusRecordList.addAll(data);
        }
    }

    /**
     * Inserts at the front, so the new record takes position 0 and, when no highlight id was
     * given, becomes the highlighted row once the view is refreshed; no notify is posted here.
     */
    public void addData(StatusRecord otherStatusRecord) {
        if (statusRecordList != null) {
            statusRecordList.add(0, otherStatusRecord);
        }
    }

    public void clearData() {
        statusRecordList.clear();
    }

    /**
     * Not static, so bindData can read the adapter's highlight id.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView timeText;
        private TextView currStatusText, contactWayText;
        private ExpandableTextView statusRecordInfoText;

        StatusRecord statusRecord;

        ViewHolder(View itemView) {
            super(itemView);
            initView();
        }

        public void initView() {
            timeText = (TextView) itemView.findViewById(R.id.time);
            currStatusText = (TextView) itemView.findViewById(R.id.current_status);
            contactWayText = (TextView) itemView.findViewById(R.id.contact_way);
            statusRecordInfoText = (ExpandableTextView) itemView.findViewById(R.id.status_record_info);
            statusRecordInfoText.setExpandListener(new ExpandableTextView.ExpandListener() {
                @Override
                public void changeState(ExpandableTextView.ExpandState state) {
                    // Stores the state in the bound record rather than in the view, since the view
                    // will be reused for other records.
                    statusRecord.setExpandState(state);
                }
            });
        }

        public void bindData(StatusRecord statusRecord, int position) {
            this.statusRecord = statusRecord;

            timeText.setText(DateFormatUtils.formatTime2(statusRecord.getTime()));
            statusRecordInfoText.setDefaultMaxLines(1);
            // Passes the state saved by the expand listener back to the view, so each record keeps
            // its own expand state across recycling.
            statusRecordInfoText.setExpandState(statusRecord.getExpandState());
            statusRecordInfoText.setText("备注:" + (statusRecord.getRecordInfo() == null ? "无" : statusRecord.getRecordInfo())+"   ");

            ViewUtils.setCrmCustomerCurrentStatus(currStatusText, statusRecord.getStatus());
            ViewUtils.setCrmCustomerContactWay(contactWayText, statusRecord);

            // Reset to white first, because a recycled view may still carry the highlight from the
            // record it showed before.
            itemView.setBackgroundColor(Color.WHITE);
            // Highlight the requested record, or the newest one when none is requested
            if (Utils.isEmpty(heightLightStatusRecordId)) {
                // For example, with no highlight id and records A, B, C, only A at position 0 is
                // tinted; with B's id given, only B's row is.
                if (position == 0) {
                    itemView.setBackgroundColor(0xfff3f8fb);
                }
            } else {
                if (Utils.equals(heightLightStatusRecordId, statusRecord.getId())) {
                    itemView.setBackgroundColor(0xfff3f8fb);
                }
            }
        }
    }
}
