/*
 * Lists invitation reward records by payout time, one row per record, from a list that callers
 * fill with addDataList and empty with clearDataList. Each row shows the paid time and a
 * plain-text sentence with the invitee, the rank and the formatted award. Unlike the invitation
 * list, it shows no HTML status.
 */
package com.selbetix.piaou.ui.setting.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.InviteRecord;
import com.selbetix.piaou.utils.DateFormatUtils;
import com.selbetix.piaou.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

public class ReleaseRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<InviteRecord> inviteRecords = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_release_record, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ItemViewHolder) holder).bindData(position);
    }

    @Override
    public int getItemCount() {
        return inviteRecords.size();
    }

    /**
     * Appends and skips null input; nothing is notified here, so the caller refreshes the list
     * after adding or clearing.
     */
    public void addDataList(List<InviteRecord> list) {
        if (list != null) {
            inviteRecords.addAll(list);
        }
    }

    public void clearDataList() {
        inviteRecords.clear();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView time, text;

        InviteRecord inviteRecord;

        public ItemViewHolder(View view) {
            super(view);
            initView(view);
        }

        public void initView(View view) {
            time = (TextView) view.findViewById(R.id.time);
            text = (TextView) view.findViewById(R.id.text);
        }

        public void bindData(int position) {
            inviteRecord = inviteRecords.get(position);
            // Uses the paid time rather than the creation time; 1000L turns the seconds value into
            // milliseconds in long arithmetic.
            time.setText(DateFormatUtils.formatTime(inviteRecord.getPaidTime() * 1000L));
            // Three placeholders, filled with the phone, the rank and the award passed through
            // NumberUtils.fundMoneyFormat.
            text.setText(String.format("邀请 %s ，TA是你邀请的第%s位票友，奖励%s元，现已划拨至您的票友钱包，请查收。",
                    inviteRecord.getInviteePhone(), inviteRecord.getInviteeRank(), NumberUtils.fundMoneyFormat(inviteRecord.getAward())));
        }
    }
}
