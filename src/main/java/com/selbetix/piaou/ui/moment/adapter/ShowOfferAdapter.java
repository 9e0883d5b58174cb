/*
 * Renders a flat list of strings as fixed-height text rows, shading them in bands of three. Row
 * height is read from a dimension resource in the constructor, and setOfferCells swaps in a whole
 * new backing list.
 */
package com.selbetix.piaou.ui.moment.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selbetix.piaou.R;

import java.util.ArrayList;
import java.util.List;

public class ShowOfferAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<String> offerCells = new ArrayList<>();
    int offerRowHeight = 0;

    public ShowOfferAdapter(Context context) {
        offerRowHeight = (int) context.getResources().getDimension(R.dimen.offer_show_row_height);
    }

    @Override
    public int getItemCount() {
        return offerCells.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                offerRowHeight));
        view.setGravity(Gravity.CENTER_VERTICAL);
        // Padding here is in raw pixels, while the single-argument setTextSize uses sp.
        view.setPadding(14, 0, 14, 0);
        view.setTextSize(14);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Integer division groups rows by three, then parity picks the colour: positions 0-2 grey,
        // 3-5 white, 6-8 grey, and so on.
        if (position / 3 %2 == 0) {
            holder.itemView.setBackgroundColor(0xffEEEEEE);
        } else {
            holder.itemView.setBackgroundColor(0xffffffff);
        }
        ((TextView) holder.itemView).setText(offerCells.get(position));
    }

    public void setOfferCells(List<String> offerCells) {
        // Stores the caller's list itself rather than a copy, so later edits to that list change
        // the rows.
        this.offerCells = offerCells;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }
}
