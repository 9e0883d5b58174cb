/*
 * Shows a group's members in a RecyclerView, one cell per UserInfo, where an id of -1 or -2 marks
 * a delete or add action cell instead of a person. Callers fill it with addData, restart it with
 * clearDatas, and set the group id with addGroupId before an action cell is tapped, because the
 * click handler parses that id as a long. Neither addData nor clearDatas notifies the
 * RecyclerView, so the caller triggers the refresh. Each ItemViewHolder keeps the UserInfo it
 * bound last. Its click handler reads that field and the adapter's shared id list to pick which
 * screen to open.
 */
package com.selbetix.piaou.ui.chat.adapter;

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
import com.selbetix.piaou.utils.ContactUtils;
import com.selbetix.piaou.utils.ImageDisplayWrapper;
import com.selbetix.piaou.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupMemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<UserInfo>                  userInfos;
    private String                          groupId;
    /**
     * Holds the id of every entry passed to addData since the last clearDatas, in that order,
     * including the -1 and -2 action cells. It is handed to the add and delete screens.
     */
    private ArrayList<Integer>              groupNumerIds;
    /**
     * Maps a full region name, as returned by UserInfo.getServProv, to the one-character short
     * name shown in the location label. A name that is not exactly a key gets no label.
     */
    private Map<String, String>             provinceShortName;

    public GroupMemberAdapter() {
        super();

        userInfos = new ArrayList<>();
        groupNumerIds = new ArrayList<>();

        // Sized for the 34 entries put below.
        provinceShortName = new HashMap<>(34);

        provinceShortName.put("北京", "京");
        provinceShortName.put("天津", "津");
        provinceShortName.put("河北", "冀");
        provinceShortName.put("山西", "晋");
        provinceShortName.put("内蒙古", "内");
        provinceShortName.put("辽宁", "辽");
        provinceShortName.put("吉林", "吉");
        provinceShortName.put("黑龙江", "黑");
        provinceShortName.put("上海", "沪");
        provinceShortName.put("江苏", "苏");
        provinceShortName.put("浙江", "浙");
        provinceShortName.put("安徽", "皖");
        provinceShortName.put("福建", "闽");
        provinceShortName.put("江西", "赣");
        provinceShortName.put("山东", "鲁");
        provinceShortName.put("河南", "豫");
        provinceShortName.put("湖北", "鄂");
        provinceShortName.put("湖南", "湘");
        provinceShortName.put("广东", "粤");
        provinceShortName.put("广西", "桂");
        provinceShortName.put("海南", "琼");
        provinceShortName.put("四川", "川");
        provinceShortName.put("贵州", "贵");
        provinceShortName.put("云南", "云");
        provinceShortName.put("重庆", "渝");
        provinceShortName.put("西藏", "藏");
        provinceShortName.put("陕西", "陕");
        provinceShortName.put("甘肃", "甘");
        provinceShortName.put("青海", "青");
        provinceShortName.put("宁夏", "宁");
        provinceShortName.put("新疆", "新");
        provinceShortName.put("香港", "港");
        provinceShortName.put("澳门", "澳");
        provinceShortName.put("台湾", "台");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_group_member, parent, false);
        return new ItemViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ItemViewHolder) holder).bindData(position);
    }

    @Override
    public int getItemCount() {
        // Action cells are counted too, since they are stored in userInfos like members.
        return userInfos.size();
    }

    /**
     * Appends the members and their ids in the same order, and ignores a null list. Nothing is
     * notified, so the caller must call a notify method afterwards.
     */
    public void addData(List<UserInfo> userInfos) {
        if (userInfos != null) {
            this.userInfos.addAll(userInfos);

            for (UserInfo userInfo: userInfos) {
                groupNumerIds.add(userInfo.getId());
            }
        }
    }

    /**
     * The value must be a numeric string, because the click handler passes it to Long.parseLong
     * when an add or delete cell is tapped.
     */
    public void addGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * Empties the member list and the ids collected in groupNumerIds, and does not notify.
     */
    public void clearDatas() {
        userInfos.clear();
        groupNumerIds.clear();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        ImageView avatar;
        TextView name;
        TextView location;
        ImageView groupIdentityIcon;

        /**
         * Set on every bind and read by the click listener, so a tap acts on whatever item this
         * recycled holder currently shows.
         */
        UserInfo userInfo;

        public ItemViewHolder(View itemView) {
            super(itemView);

            initView();
        }

        public void initView() {
            avatar = (ImageView) itemView.findViewById(R.id.avatar);
            name = (TextView) itemView.findViewById(R.id.name);
            location = (TextView) itemView.findViewById(R.id.location);
            groupIdentityIcon = (ImageView) itemView.findViewById(R.id.group_identity_icon);

            // One listener is created per holder. It branches on the bound id at click time, not
            // at creation time.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (userInfo.getId() == -1) {
                        CommonStats.stats(itemView.getContext(), CommonStats.好友_删除联系人);
                        // Both action screens receive the full id list, action ids included, and
                        // the group id parsed to a long.
                        ActivityLauncher.toGroupDelUserActivity(itemView.getContext(), groupNumerIds,
                                Long.parseLong(groupId));
                    } else if (userInfo.getId() == -2) {
                        CommonStats.stats(itemView.getContext(), CommonStats.好友_添加联系人);
                        ActivityLauncher.toGroupAddUserActivity(itemView.getContext(), groupNumerIds,
                                Long.parseLong(groupId));
                    } else {
                        CommonStats.stats(itemView.getContext(), CommonStats.群成员列表_cell);
                        // Opens the member's detail screen with the id, the real name and a fixed
                        // source label.
                        ActivityLauncher.toUserDetailActivity(itemView.getContext(), userInfo.getId(),
                                userInfo.getRealname(), "群成员列表");
                    }
                }
            });
        }

        public void bindData(int position) {
            // Holders are recycled, so each branch below sets the visibility of every view it can
            // hide. Without this, a member cell could keep the hidden name left over from an
            // earlier action cell.
            userInfo = userInfos.get(position);
            if (userInfo == null) {
                return;
            }

            if (userInfo.getId() == -1) {
                ImageDisplayWrapper.displayCircleAvatar(avatar, R.drawable.image_group_del_user);
                name.setVisibility(View.GONE);
                // INVISIBLE keeps the space the label takes in the layout, where GONE would
                // release it.
                location.setVisibility(View.INVISIBLE);
                groupIdentityIcon.setVisibility(View.GONE);
            } else if (userInfo.getId() == -2) {
                ImageDisplayWrapper.displayCircleAvatar(avatar, R.drawable.image_group_add_user);
                name.setVisibility(View.GONE);
                location.setVisibility(View.INVISIBLE);
                groupIdentityIcon.setVisibility(View.GONE);
            } else {
                ImageDisplayWrapper.displayCircleAvatar(avatar, userInfo.getProfile());

                name.setText(ContactUtils.getContactName(userInfo));
                name.setVisibility(View.VISIBLE);
                // For example, a getServProv equal to the first key gives its one-character value.
                // Null or any other string gives null, and the label is hidden.
                String province = provinceShortName.get(userInfo.getServProv());

                if (Utils.isEmpty(province)) {
                    location.setVisibility(View.INVISIBLE);
                } else {
                    location.setText(province);
                    location.setVisibility(View.VISIBLE);
                }

                // Owner and admin each get their own icon; any other rule hides the icon.
                if (userInfo.getGroupRule() == UserInfo.GroupRule.OWNER) {
                    groupIdentityIcon.setImageResource(R.drawable.svg_group_owner);
                    groupIdentityIcon.setVisibility(View.VISIBLE);
                } else if (userInfo.getGroupRule() == UserInfo.GroupRule.ADMIN) {
                    groupIdentityIcon.setImageResource(R.drawable.svg_group_admin);
                    groupIdentityIcon.setVisibility(View.VISIBLE);
                } else {
                    groupIdentityIcon.setVisibility(View.GONE);
                }
            }
        }
    }
}
