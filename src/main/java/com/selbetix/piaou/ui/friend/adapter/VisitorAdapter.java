/*
 * Lists visitors as RecyclerView rows showing avatar, display name and visit time, with an
 * add-friend button on some rows. Callers append pages with addUserInfos and reset the list with
 * clearNearbyUsers. Neither method notifies the view. Tapping a row opens that user's detail
 * screen through the activity passed to the constructor.
 */
package com.selbetix.piaou.ui.friend.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.utils.ContactUtils;
import com.selbetix.piaou.utils.DateFormatUtils;
import com.selbetix.piaou.utils.ImageDisplayWrapper;
import com.selbetix.piaou.utils.TextViewWrapper;
import com.selbetix.piaou.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class VisitorAdapter extends RecyclerView.Adapter{

    /**
     * Used as the launch context for the user detail screen.
     */
    BaseActivity activity;
    List<UserInfo> userInfos=new ArrayList<>();

    public VisitorAdapter(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_visitor, parent, false);
        return new ItemViewHolder(view);
    }


    @Override
    public int getItemCount() {
        return userInfos.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder viewholder = (ItemViewHolder) holder;
            // The holder keeps the bound user so its click listener opens the right profile.
            viewholder.userInfo = userInfos.get(position);

            ImageDisplayWrapper.displayCircleAvatar(viewholder.avatar, viewholder.userInfo.getProfile());
            TextViewWrapper.setText(viewholder.name, ContactUtils.getContactName(viewholder.userInfo));
            TextViewWrapper.setText(viewholder.visitTime,DateFormatUtils.formatCommonTime(viewholder.userInfo.getVisitTime()));
            // The add-friend button appears only when the visitor's auth code is -1 and the
            // visitor is not the user given by BaseApplication.uid(). Otherwise it is INVISIBLE,
            // which keeps its layout space.
            if(viewholder.userInfo.getAuthCode()==-1 && BaseApplication.uid()!=viewholder.userInfo.getId()){
                viewholder.addFriend.setVisibility(View.VISIBLE);
            }else{
                viewholder.addFriend.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Appends and ignores null or empty lists.
     */
    public void addUserInfos(List<UserInfo> userInfos) {
        if(Utils.isNotEmpty(userInfos)){
            this.userInfos.addAll(userInfos);
        }
    }

    public void clearNearbyUsers() {
        this.userInfos.clear();
    }

    /**
     * Returns the adapter's own list, not a copy, so changes made through it change what the
     * adapter shows.
     */
    public List<UserInfo> getUserInfos() {
        return userInfos;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        UserInfo userInfo;
        ImageView avatar;
        View addFriend;
        TextView visitTime;
        TextView name;
        TextView company;
        TextView city;

        public ItemViewHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(final View itemView) {
            avatar = (ImageView) itemView.findViewById(R.id.avatar);
            addFriend = itemView.findViewById(R.id.add_button);
            visitTime = (TextView) itemView.findViewById(R.id.visit_time);
            name = (TextView) itemView.findViewById(R.id.name);
            company = (TextView) itemView.findViewById(R.id.company);
            city = (TextView) itemView.findViewById(R.id.city);

            // userInfo is read at tap time, so the tap follows whichever row the holder was last
            // bound to. The display name passed along comes from ContactUtils.getContactName.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityLauncher.toUserDetailActivity(activity, userInfo.getId(),
                            ContactUtils.getContactName(userInfo), "我的访客");
                    CommonStats.stats(itemView.getContext(), CommonStats.我的访客_cell);
                }
            });
        }
    }
}
