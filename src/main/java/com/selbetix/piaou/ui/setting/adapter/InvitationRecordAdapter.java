/*
 * Lists invitation reward records, one row per record, from a list that callers fill with
 * addDataList and empty with clearDataList. Each row shows the creation time and an HTML sentence
 * with the invitee, the rank, the award and a colored paid or pending status.
 */
package com.selbetix.piaou.ui.setting.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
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

public class InvitationRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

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
     * Appends rather than replaces and ignores null; it does not notify the adapter, so the caller
     * must refresh the list afterwards.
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
            // The stored time is in seconds. Multiplying by the long 1000L gives milliseconds in
            // long arithmetic, so 1,500,000,000 becomes 1,500,000,000,000 without int overflow.
            time.setText(DateFormatUtils.formatTime(inviteRecord.getCreateTime() * 1000L));
            // Picks one of two font-colored status fragments by isPaid; Html.fromHtml below turns
            // the font tag into colored text.
            String suffixText = inviteRecord.isPaid() ? " <font color=\"#67bd64\">已发放</font>" : " <font color=\"#EA2826\">待发放</font>";
            text.setText(Html.fromHtml(String.format("邀请 %s ，TA是你邀请的第%s位票友，奖励%s元，当前奖励%s",
                    inviteRecord.getInviteePhone(), inviteRecord.getInviteeRank(), NumberUtils.fundMoneyFormat(inviteRecord.getAward()),suffixText)));
        }
    }
}
