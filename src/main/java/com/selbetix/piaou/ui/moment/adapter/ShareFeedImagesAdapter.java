/*
 * Shows a list of local image Uris as square, center-cropped thumbnails. The side length is read
 * once from a dimension resource in the constructor, each row is a bare ImageView built in code,
 * and each Uri passes through Compressor.toUri before display.
 */
package com.selbetix.piaou.ui.moment.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selbetix.piaou.R;
import com.selbetix.piaou.utils.compressor.Compressor;

import java.util.List;

public class ShareFeedImagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<Uri> localImages;
    private int feedImageSize = 0;

    public ShareFeedImagesAdapter(Context context, List<Uri> localImages) {
        this.context = context;
        // Kept by reference, so the item count follows whatever the caller's list holds.
        this.localImages = localImages;
        // getDimension yields a float in pixels; the cast truncates it, e.g. 80.7 becomes 80.
        feedImageSize = (int) context.getResources().getDimension(R.dimen.feed_item_image_size);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView view = new ImageView(parent.getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(feedImageSize, feedImageSize));
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Uri uri = localImages.get(position);
        ((ImageView) holder.itemView).setImageURI(Compressor.toUri(uri));
    }

    @Override
    public int getItemCount() {
        return localImages.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }
}
