/*
 * Lists RedrwdRecord entries in a RecyclerView. Each row shows the avatar, name, time and amount,
 * plus a badge whose visibility depends on the chat type given to the constructor. Records are
 * appended by addData and removed by clearDatas. Each holder fetches its record by position when
 * bound.
 */
package com.selbetix.piaou.ui.chat.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.RedrwdRecord;
import com.selbetix.piaou.utils.Arith;
import com.selbetix.piaou.utils.DateFormatUtils;
import com.selbetix.piaou.utils.ImageDisplayWrapper;
import com.selbetix.piaou.utils.NumberUtils;
import com.selbetix.piaou.widget.AttestIconView;

import java.util.ArrayList;
import java.util.List;

public class RedrwdRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<RedrwdRecord> redrwdRecords = new ArrayList<>();
    /**
     * Only GroupChat lets the king badge show.
     */
    private EMMessage.ChatType chatType;

    public RedrwdRecordAdapter(EMMessage.ChatType chatType) {
        this.chatType = chatType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listitem_redrwd_record, parent, false);
        return new ItemViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only ItemViewHolder is ever created, so this check always passes.
        if (holder instanceof ItemViewHolder) {
            ((ItemViewHolder) holder).bindData(position);
        }
    }

    @Override
    public int getItemCount() {
        return redrwdRecords.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        ImageView avatar;
        TextView name;
        TextView time;
        TextView money;
        AttestIconView attestIcon;
        View king;
        RedrwdRecord redrwdRecord;

        public ItemViewHolder(final View convertView) {
            super(convertView);
            initView();
        }

        public void initView() {
            avatar = itemView.findViewById(R.id.avatar);
            name = itemView.findViewById(R.id.name);
            time = itemView.findViewById(R.id.time);
            king = itemView.findViewById(R.id.king);
            money = itemView.findViewById(R.id.money);
            attestIcon = itemView.findViewById(R.id.attest_icon);
        }

        public void bindData(int position) {
            redrwdRecord = redrwdRecords.get(position);
            // A null entry in the list is skipped instead of bound.
            if (redrwdRecord == null) return;
            ImageDisplayWrapper.displayCircleAvatar(avatar, redrwdRecord.getProfile());
            name.setText(redrwdRecord.getRealName());
            time.setText(DateFormatUtils.formatCommonTime(redrwdRecord.getRecordTime()));
            // The stored amount is divided by 100 to two decimals before formatting, so 1234
            // becomes 12.34 followed by the currency suffix.
            money.setText(String.format("%s元",
                    NumberUtils.scaleFormat2(Arith.div(redrwdRecord.getRecordAmount(), 100.0, 2))));
            if (chatType == EMMessage.ChatType.GroupChat && redrwdRecord.isHandKing()) {
                king.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE, unlike GONE, keeps the badge's space, so rows line up whether or not
                // the badge shows.
                king.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * Null is ignored, and the adapter is not notified, so the caller must refresh the list.
     */
    public void addData(List<RedrwdRecord> redrwdRecordList) {
        if (redrwdRecordList != null) {
            this.redrwdRecords.addAll(redrwdRecordList);
        }
    }

    public void clearDatas() {
        redrwdRecords.clear();
    }
}
