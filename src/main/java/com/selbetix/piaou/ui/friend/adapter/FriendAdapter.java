/*
 * Lists users in one row layout whose distance text and tap target depend on the page type passed
 * to the constructor. addUserInfos appends users and records a search keyword, which
 * bindFriendData highlights in names and companies through TextTools.strong. A row tap first
 * passes through ViewUtils.notLoginIntercept. It then opens the user's detail page with a source
 * label that depends on the page type, and may log a stats event. The distance view's visibility
 * is fixed per holder from the hosting activity's class.
 */
package com.selbetix.piaou.ui.friend.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.ui.friend.NearbyUserActivity;
import com.selbetix.piaou.ui.main.MainActivity;
import com.selbetix.piaou.utils.ContactUtils;
import com.selbetix.piaou.utils.ImageDisplayWrapper;
import com.selbetix.piaou.utils.TextTools;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.utils.ViewUtils;
import com.selbetix.piaou.widget.AttestIconView;

import java.util.ArrayList;
import java.util.List;

public class FriendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These page types decide the distance text in bindFriendData and the tap behaviour in
     * ItemViewHolder.
     */
    public static final int TYPE_ACTIVE_USER = 1;
    public static final int TYPE_NEARBY_USER = 2;//不一样的地方是快捷打开好友详情页面以后，跳转的统计不一样
    public static final int TYPE_COUNTRY_USER = 3;
    public static final int TYPE_SEARCH_USER = 4;

    private List<UserInfo> userInfos;
    private Activity activity;
    /**
     * Stays -1 until the constructor sets it. A value matching none of the types leaves the
     * distance empty and makes taps do nothing.
     */
    private int pageType = -1;
    private String currKeywords;//当前关键字

    public FriendAdapter(Activity activity, int pageType) {
        this.userInfos = new ArrayList<>();
        this.currKeywords = "";
        this.activity = activity;
        this.pageType = pageType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_friend, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindFriendData((ItemViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return userInfos.size();
    }


    private void bindFriendData(ItemViewHolder holder, int position) {
        UserInfo userInfo = userInfos.get(position);
        holder.userInfo = userInfo;

        ImageDisplayWrapper.displayCircleAvatar(holder.avatar, userInfo.getProfile());

        // Name and company are highlighted with the keyword from the latest non-empty addUserInfos
        // call; plain lists pass an empty keyword.
        holder.name.setText(TextTools.strong(ContactUtils.getContactName(userInfo), currKeywords));
        holder.attestIcon.bindData(userInfo);

        if (!TextUtils.isEmpty(userInfo.getCompany())) {
            holder.company.setVisibility(View.VISIBLE);
            holder.company.setText(TextTools.strong(userInfo.getCompany(), currKeywords));
        } else {
            holder.company.setVisibility(View.GONE);
            // The text is cleared as well as hidden, because the holder may be reused.
            holder.company.setText(null);
        }
        if (pageType == TYPE_ACTIVE_USER) {
            // Active-user rows show the service city, falling back to the province when the city
            // is empty.
            holder.distance.setText(Utils.isEmpty(userInfo.getServCity()) ? userInfo.getServProv() : userInfo.getServCity());
        } else if (pageType == TYPE_NEARBY_USER) {
            holder.distance.setText(TextTools.formatDistance(userInfo.getDistance()));
        } else {
            // Other page types clear the field so a recycled holder shows no stale distance.
            holder.distance.setText("");
        }

        // Labels are joined with spaces after the fixed main-business prefix.
        holder.business.setText(String.format("主营：%s", TextTools.formatLabels(userInfo.getLabels(), " ")));
    }

    public void addUserInfos(List<UserInfo> userInfos) {
        // Passes an empty keyword, which clears highlighting only when the list is non-empty.
        addUserInfos(userInfos, "");
    }

    public void addUserInfos(List<UserInfo> userInfos, String currKeywords) {
        // An empty or null list changes nothing, including the keyword.
        if (Utils.isNotEmpty(userInfos)) {
            this.userInfos.addAll(userInfos);
            this.currKeywords = currKeywords;
        }
    }

    public void clearUserInfos() {
        this.userInfos.clear();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        ImageView avatar;
        TextView name;
        AttestIconView attestIcon;
        TextView company;
        TextView distance;
        TextView business;

        UserInfo userInfo;

        public ItemViewHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View root) {
            avatar = (ImageView) root.findViewById(R.id.avatar);
            name = (TextView) root.findViewById(R.id.near_friend_item_name);
            attestIcon = (AttestIconView) root.findViewById(R.id.attest_icon);
            company = (TextView) root.findViewById(R.id.near_friend_item_company);
            distance = (TextView) root.findViewById(R.id.near_friend_item_distance);
            business = (TextView) root.findViewById(R.id.near_friend_item_business);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When notLoginIntercept returns false, the tap stops here.
                    if (!ViewUtils.notLoginIntercept(activity)) {
                        return;
                    }
                    // Each navigating branch passes its own source label to the detail page.
                    // Nearby and country taps also log a stats event, and active-user taps do
                    // nothing.
                    if (pageType == TYPE_ACTIVE_USER) {
                    } else if (pageType == TYPE_NEARBY_USER) {
                        ActivityLauncher.toUserDetailActivity(activity, userInfo.getId(), ContactUtils.getContactName(userInfo), "附近的人");
                        CommonStats.stats(activity, CommonStats.附近的人_cell);
                    } else if (pageType == TYPE_COUNTRY_USER) {
                        ActivityLauncher.toUserDetailActivity(activity, userInfo.getId(), ContactUtils.getContactName(userInfo), "全国找人");
                        CommonStats.stats(activity, CommonStats.条件查找_cell);
                    } else if (pageType == TYPE_SEARCH_USER) {
                        ActivityLauncher.toUserDetailActivity(activity, userInfo.getId(), ContactUtils.getContactName(userInfo), "搜索");
                    }
                }
            });

            // Hidden by default and shown only when hosted by MainActivity or NearbyUserActivity;
            // bindFriendData still sets its text on every page.
            distance.setVisibility(View.GONE);

            if (activity instanceof MainActivity || activity instanceof NearbyUserActivity) {
                distance.setVisibility(View.VISIBLE);
            }
        }


    }
}
