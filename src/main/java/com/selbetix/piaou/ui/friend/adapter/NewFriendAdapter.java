/*
 * Lists users tied to friend requests, with an agree button on each row that accepts a pending
 * request. onBindViewHolder fills the row and sets the button state from the user's friendship
 * code. The button's handler sends the acceptance through CommonModel.changeFriendsState. On
 * success it messages the new friend, marks the user as a friend, stores the user with
 * UserInfoDbService and greys out the button if the holder still shows that user. Tapping
 * elsewhere on the row opens the user's detail page.
 */
package com.selbetix.piaou.ui.friend.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.ChangeFriendState;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.model.CommonModel;
import com.selbetix.piaou.net.result.Result;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.storage.db.UserInfoDbService;
import com.selbetix.piaou.ui.chat.ChatUtils;
import com.selbetix.piaou.utils.ContactUtils;
import com.selbetix.piaou.utils.ImageDisplayWrapper;
import com.selbetix.piaou.utils.L;
import com.selbetix.piaou.utils.TextTools;
import com.selbetix.piaou.utils.TextViewWrapper;
import com.selbetix.piaou.utils.UITools;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.widget.AttestIconView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class NewFriendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<UserInfo> userInfos;

    public NewFriendAdapter() {
        this.userInfos = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_new_friend, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return userInfos.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder item = (ItemViewHolder) holder;
        item.userInfo = userInfos.get(position);
        ImageDisplayWrapper.displayCircleAvatar(item.avatar, item.userInfo.getProfile());
        TextViewWrapper.setText(item.name, ContactUtils.getContactName(item.userInfo));
        item.attestIcon.bindData(item.userInfo);
        TextViewWrapper.setText(item.company, item.userInfo.getCompany());
        // The company text is set but the view is made INVISIBLE, so it keeps its space without
        // showing.
        item.company.setVisibility(View.INVISIBLE);
        String cityString = TextTools.formatCity(item.userInfo);
        // The city and the separator line are shown or hidden together, depending on whether
        // TextTools.formatCity returns text.
        if (Utils.isEmpty(cityString)) {
            item.city.setVisibility(View.GONE);
            item.cityAndLabelsLine.setVisibility(View.GONE);
        } else {
            item.city.setVisibility(View.VISIBLE);
            item.cityAndLabelsLine.setVisibility(View.VISIBLE);
            TextViewWrapper.setText(item.city, cityString);
        }
        if (Utils.isNotEmpty(item.userInfo.getLabels())) {
            String label = item.userInfo.getLabels();
            // Shows the first pipe-separated label, e.g. "Tea|Coffee" gives "Tea".
            String[] labels = label.split("\\|");
            item.labels.setText((labels != null && label.length() >= 1) ? labels[0] : "");
        } else {
            item.labels.setText(null);
        }

        // 21: a pending friend request sent to the current user
        if (item.userInfo.getFriendshipCode() == 21) {
            item.refreshAgreeState(true);
        } else {
            // Any other friendship code, including the 1 set after a successful agree, shows the
            // disabled agreed state.
            item.refreshAgreeState(false);
        }
    }

    /**
     * Appends; null or empty lists are ignored, so call clearUserInfos first to reload.
     */
    public void addUserInfos(List<UserInfo> userInfos) {
        if (Utils.isNotEmpty(userInfos)) {
            this.userInfos.addAll(userInfos);
        }
    }

    public void clearUserInfos() {
        this.userInfos.clear();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        ImageView avatar;
        UserInfo userInfo;
        TextView name;
        AttestIconView attestIcon;
        TextView company;
        TextView city;
        TextView labels;
        TextView agreeButton;
        View cityAndLabelsLine;

        public ItemViewHolder(View itemView) {
            super(itemView);
            initView();
        }

        private void initView() {
            avatar = (ImageView) itemView.findViewById(R.id.avatar);
            agreeButton = (TextView) itemView.findViewById(R.id.agree_button);
            name = (TextView) itemView.findViewById(R.id.name);
            attestIcon = (AttestIconView) itemView.findViewById(R.id.attest_icon);
            company = (TextView) itemView.findViewById(R.id.company);
            city = (TextView) itemView.findViewById(R.id.city);
            labels = (TextView) itemView.findViewById(R.id.labels);
            cityAndLabelsLine = itemView.findViewById(R.id.line);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the detail page with the fixed source label for new friends, then logs
                    // the friend-request stat.
                    ActivityLauncher.toUserDetailActivity(itemView.getContext(), userInfo.getId(), ContactUtils.getContactName(userInfo), "新票友");
                    CommonStats.stats(itemView.getContext(), CommonStats.好友请求_cell);
                }
            });

            agreeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (userInfo == null) {
                        return;
                    }
                    // Captured because the holder can be rebound to another user before the
                    // network callback runs.
                    final UserInfo target = userInfo;
                    CommonModel.changeFriendsState(itemView.getContext(), target.getId(), ChangeFriendState.AGREE, new PuCallback<Result>() {
                        @Override
                        public void onSuccess(Response<Result> response) {
                            UITools.showToast(itemView.getContext(), R.string.agreed_request);

                            L.i("--->UN 聊天对方： erv6rf_" + target.getId());
                            ChatUtils.sendMessage("我们已经是好友了", target.getId());
                            // Changes the same object held in userInfos, so a later rebind sees
                            // code 1 instead of 21 and keeps the button disabled.
                            target.setAuthCode(0);
                            target.setFriendshipCode(1);
                            UserInfoDbService.insertUserInfo(target);
                            // Refreshes this button only if the holder still shows the accepted
                            // user; otherwise the next rebind shows the new state.
                            if (userInfo == target) {
                                refreshAgreeState(false);
                            }
                        }

                        @Override
                        public void onFailure(String errMsg) {
                            UITools.showToast(itemView.getContext(), errMsg);
                        }
                    });
                    // Logged on every tap, before the request result is known.
                    CommonStats.stats(itemView.getContext(), CommonStats.好友请求_同意);
                }
            });
        }

        private void refreshAgreeState(boolean enabled) {
            // The button is always made visible. Enabled shows the agree text in red on the red
            // shape and accepts taps; disabled shows the agreed text in grey with no background
            // and ignores taps.
            agreeButton.setVisibility(View.VISIBLE);
            if (enabled) {
                agreeButton.setText(R.string.agree);
                agreeButton.setTextColor(0xFFEA2826);
                agreeButton.setBackgroundResource(R.drawable.shape_c_red);
                agreeButton.setClickable(true);
            } else {
                agreeButton.setText(R.string.agreed);
                agreeButton.setTextColor(agreeButton.getResources().getColor(R.color.color88));
                agreeButton.setBackgroundResource(0);
                agreeButton.setClickable(false);
            }
        }
    }
}
