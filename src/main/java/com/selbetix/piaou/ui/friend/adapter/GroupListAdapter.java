/*
 * Lists chat groups by name with a fixed group avatar, and opens a group chat when a row is
 * tapped. addData fills the group list, clearUserInfos empties it, remove trims it and getDatas
 * exposes it live. None of these send change notifications, so the caller refreshes the view.
 */
package com.selbetix.piaou.ui.friend.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.R;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.utils.ImageDisplayWrapper;
import com.selbetix.piaou.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class GroupListAdapter extends RecyclerView.Adapter<GroupListAdapter.ViewHolder> {
    /**
     * Groups in display order; the adapter shows them exactly as added.
     */
    private List<EMGroup> datas = new ArrayList<>();

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_group_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.group = datas.get(position);
        holder.bindData();
    }

    /**
     * Finds the first group whose id equals groupId and removes it after the loop ends, so the
     * list is not changed while being iterated. Returns false when no group matches.
     */
    public boolean remove(String groupId) {
        EMGroup group = null;
        for (EMGroup emGroup : datas) {
            if (Utils.equals(emGroup.getGroupId(), groupId)) {
                group = emGroup;
                break;
            }
        }
        if (group != null) {
            datas.remove(group);
            return true;
        }
        return false;
    }

    /**
     * The live list, so changes made by the caller affect what the adapter shows.
     */
    public List<EMGroup> getDatas() {
        return datas;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView groupName;
        ImageView avatar;

        EMGroup group;

        public ViewHolder(View itemView) {
            super(itemView);
            groupName = (TextView) itemView.findViewById(R.id.group_name);
            avatar = (ImageView) itemView.findViewById(R.id.avatar);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the chat by group id as a GroupChat conversation, then logs the
                    // group-chat stat.
                    ActivityLauncher.toChatActivity(itemView.getContext(), group.getGroupId(), EMConversation.EMConversationType.GroupChat);
                    CommonStats.stats(itemView.getContext(), CommonStats.群聊_cell);
                }
            });
        }

        void bindData() {
            if (group == null) {
                return;
            }
            groupName.setText(group.getGroupName());
            // Every row uses the same drawable avatar, whatever the group.
            ImageDisplayWrapper.displayCircleAvatar(avatar, R.drawable.image_avatar_group);
        }
    }

    public void addData(List<EMGroup> groups) {
        if (groups == null) {
            return;
        }
        // Appends; a null list is ignored.
        this.datas.addAll(groups);
    }

    public void clearUserInfos() {
        this.datas.clear();
    }
}
