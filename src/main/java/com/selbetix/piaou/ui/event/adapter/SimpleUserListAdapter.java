/*
 * Lists users in a RecyclerView, one avatar, name, attestation icon, location and optional amount
 * row per user. addDatas appends users and records a single event amount that every row displays;
 * clearDatas empties the list. The Type given at construction only decides what a row click does:
 * open the user's detail page with a source label and log a stats event, or nothing. Data changes
 * do not notify the RecyclerView, so callers need to.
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
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.ui.event.SimpleUserListActivity;
import com.selbetix.piaou.utils.ContactUtils;
import com.selbetix.piaou.utils.ImageDisplayWrapper;
import com.selbetix.piaou.utils.NumberUtils;
import com.selbetix.piaou.widget.AttestIconView;

import java.util.ArrayList;
import java.util.List;

public class SimpleUserListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<UserInfo> userInfos = new ArrayList<>();
    /**
     * Fixed per adapter; only EVENT_APPLY_USER and BIDER_LIST react to clicks.
     */
    private SimpleUserListActivity.Type type;
    /**
     * Shared by all rows, with -1 meaning no amount to show; it stays 0 until addDatas first
     * receives a non-null list.
     */
    private long eventMoney;

    public SimpleUserListAdapter(SimpleUserListActivity.Type type) {
        this.type = type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_simple_user_list, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ItemViewHolder)holder).bindData(position);
    }

    @Override
    public int getItemCount() {
        return userInfos.size();
    }

    /**
     * A null list leaves both the users and the amount unchanged; otherwise the new amount
     * replaces the old one for every row, earlier ones included.
     */
    public void addDatas(List<UserInfo> datas, long eventMoney){
        if(datas != null){
            userInfos.addAll(datas);
            this.eventMoney = eventMoney;
        }
    }

    public void clearDatas() {
        userInfos.clear();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder{

        ImageView avatar;
        TextView name;
        TextView location;
        TextView money;       //接单金额或报名费用
        AttestIconView attestIcon;  //认证

        UserInfo userInfo;

        public ItemViewHolder(View itemView) {
            super(itemView);
            initView();
        }

        public void initView(){
            avatar = itemView.findViewById(R.id.avatar);
            name = itemView.findViewById(R.id.name);
            location = itemView.findViewById(R.id.location);
            attestIcon = itemView.findViewById(R.id.attest_icon);
            money = itemView.findViewById(R.id.money);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For any other type the click does nothing.
                    if(type == SimpleUserListActivity.Type.EVENT_APPLY_USER) {
                        ActivityLauncher.toUserDetailActivity(itemView.getContext(), userInfo.getId(), userInfo.getRealname(), "参与者列表");
                        CommonStats.stats(itemView.getContext(), CommonStats.参与者列表_cell);
                    }else if (type == SimpleUserListActivity.Type.BIDER_LIST){
                        CommonStats.stats(itemView.getContext(), CommonStats.接单人列表_cell);
                        ActivityLauncher.toUserDetailActivity(itemView.getContext(), userInfo.getId(), userInfo.getRealname(), "接单人列表");
                    }
                }
            });
        }

        public void bindData(int position){
            // Kept on the holder so the click listener knows which user to open.
            userInfo = userInfos.get(position);

            ImageDisplayWrapper.displayCircleAvatar(avatar, userInfo.getProfile());

            name.setText(ContactUtils.getContactName(userInfo));

            attestIcon.bindData(userInfo);
            //地区
            location.setText(ContactUtils.formatAddress(userInfo.getServProv(), userInfo.getServCity()));
            //金额
            money.setVisibility(View.GONE);
            if(eventMoney != -1){
                // The amount is divided by 100 before formatting, so eventMoney 12345 is passed as
                // 123.45 and prefixed with the ￥ sign.
                money.setText("￥"+NumberUtils.scaleFormat2((double)eventMoney / 100));
                money.setVisibility(View.VISIBLE);
            }
        }
    }
}
