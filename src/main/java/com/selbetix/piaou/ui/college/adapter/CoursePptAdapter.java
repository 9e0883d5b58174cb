/*
 * Shows course slide images at full screen width, each scaled by its own width-to-height ratio.
 * setPpts replaces the whole list. Inside CourseIntroduceFragment every position gets its own view
 * type, so holders are never shared between positions.
 */
package com.selbetix.piaou.ui.college.adapter;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selbetix.piaou.R;
import com.selbetix.piaou.net.result.CourseImageResult;
import com.selbetix.piaou.ui.college.CourseIntroduceFragment;
import com.selbetix.piaou.utils.DisplayUtils;
import com.selbetix.piaou.utils.ImageDisplayWrapper;

import java.util.ArrayList;
import java.util.List;

public class CoursePptAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<CourseImageResult> ppts = new ArrayList<>();
    /**
     * Used only for the type check in getItemViewType.
     */
    private Fragment fragment;

    public CoursePptAdapter(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_image_view, parent, false);
        return new CourseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CourseViewHolder viewHolder = (CourseViewHolder) holder;
        viewHolder.bindData(ppts.get(position));
    }

    @Override
    public int getItemCount() {
        return ppts.size();
    }

    /**
     * 在 CourseIntroduceFragment 中每个位置使用独立的 viewType，不复用 ViewHolder
     *
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position) {
        if (fragment instanceof CourseIntroduceFragment) {
            // Position 3 gets view type 3, so a holder is only ever rebound to its own position.
            return position;
        } else {
            return super.getItemViewType(position);
        }
    }

    private class CourseViewHolder extends RecyclerView.ViewHolder {
        ImageView pptImage;
        CourseImageResult result;

        CourseViewHolder(View itemView) {
            super(itemView);
            pptImage = (ImageView) itemView.findViewById(R.id.ppt_image);
        }


        public void bindData(CourseImageResult result) {
            int width = DisplayUtils.screenWidth(itemView);
            ViewGroup.LayoutParams layoutParams = pptImage.getLayoutParams();
            layoutParams.width = width;
            // Height comes from the ratio: a 1080 px screen and a whRatio of 2 give 540 px.
            layoutParams.height = (int) (width / result.whRatio);
            pptImage.setLayoutParams(layoutParams);
            ImageDisplayWrapper.displayOriImage(pptImage, result.imageKey);
        }

    }

    /**
     * A null list keeps the current images; otherwise the given list itself is held and the whole
     * view redraws.
     */
    public void setPpts(List<CourseImageResult> images) {
        if (images == null)
            return;
        this.ppts = images;
        notifyDataSetChanged();
    }
}
