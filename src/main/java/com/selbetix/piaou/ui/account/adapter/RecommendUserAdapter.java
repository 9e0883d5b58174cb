/*
 * Lists recommended users in a RecyclerView, each row showing an avatar, a name and a check box,
 * and keeps a separate list of the users currently selected. setRecommendUsers replaces both lists
 * and marks every user selected. Tapping a row flips its box and adds or removes that user from
 * the selection. bindData sets each box from the selection so recycled rows show the right state.
 * getSelectedInfos hands out the live selection list.
 */
package com.selbetix.piaou.ui.account.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.RecommendUser;
import com.selbetix.piaou.utils.ImageDisplayWrapper;

import java.util.ArrayList;
import java.util.List;

public class RecommendUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<RecommendUser> recommendUsers = new ArrayList<>();
    /**
     * Selected subset of recommendUsers; contains and remove match entries through
     * RecommendUser.equals.
     */
    private List<RecommendUser> selectedInfos = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_recommend_user, parent, false);
        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ItemViewHolder) holder).bindData(position);
    }

    @Override
    public int getItemCount() {
        return recommendUsers.size();
    }

    public void setRecommendUsers(List<RecommendUser> recommendUsers) {
        // A null list is ignored and leaves the current items and selection untouched.
        if (recommendUsers != null){
            this.recommendUsers.clear();
            this.selectedInfos.clear();
            this.recommendUsers.addAll(recommendUsers);
            // Both lists get the same users, so everyone starts selected; bindData checks each
            // box to match the selection.
            this.selectedInfos.addAll(recommendUsers);
            notifyDataSetChanged();
        }
    }

    public List<RecommendUser> getSelectedInfos(){
        // Returns the internal list itself, so callers see later toggles and can change the
        // selection directly.
        return this.selectedInfos;
    }

    /**
     * Unlike setRecommendUsers, this does not call notifyDataSetChanged, so rows already on screen
     * stay until the next refresh.
     */
    public void clearRecommendUsers(){
        this.recommendUsers.clear();
        this.selectedInfos.clear();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        CheckBox checkBox;
        ImageView imageView;
        TextView nameText;

        /**
         * User bound to this holder; bindData sets it and the row click listener reads it, so
         * after recycling a click acts on the row's current user.
         */
        RecommendUser recommendUser;

        public ItemViewHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        public void initView(View view) {
            checkBox = (CheckBox) view.findViewById(R.id.check_box);
            imageView = (ImageView) view.findViewById(R.id.avatar);
            nameText = (TextView) view.findViewById(R.id.name_text);
            // The whole row is the click target. The listener flips the box by hand and keeps
            // selectedInfos in step, and the contains checks stop a user from being added twice.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (checkBox.isChecked()) {
                        checkBox.setChecked(false);
                        if (selectedInfos.contains(recommendUser)) {
                            selectedInfos.remove(recommendUser);
                        }
                    } else {
                        checkBox.setChecked(true);
                        if (!selectedInfos.contains(recommendUser)) {
                            selectedInfos.add(recommendUser);
                        }
                    }
                }
            });
        }

        public void bindData(int position) {
            this.recommendUser = recommendUsers.get(position);
            ImageDisplayWrapper.displayAvatar(imageView, recommendUser.getProfile());
            nameText.setText(recommendUser.getName());
            // Check state comes from selectedInfos, not from the previous binding, so a recycled
            // holder does not carry over another user's state.
            checkBox.setChecked(selectedInfos.contains(recommendUser));
        }
    }
}
