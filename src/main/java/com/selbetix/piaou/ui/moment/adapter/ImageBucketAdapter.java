/*
 * Shows the images picked for a new post in a grid and uploads each one as soon as its row is
 * first bound. On that bind each MomentImage moves from NORMAL to UPLOADING, then to UPLOADED with
 * its server name if the upload succeeds. Failed file checks and failed uploads go into the
 * failedImages set, which later binds read to choose between the spinner and the failure icon.
 * getUploadedUriName collects the names of finished uploads. The host view is resized to one or
 * two rows when setLocalImages runs or an image is deleted.
 */
package com.selbetix.piaou.ui.moment.adapter;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.ExtraCode;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.MomentImage;
import com.selbetix.piaou.net.callback.UploadCallback;
import com.selbetix.piaou.net.model.CommonModel;
import com.selbetix.piaou.net.result.UploadResult;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.ui.moment.ImageBucket;
import com.selbetix.piaou.utils.ImageDisplayWrapper;
import com.selbetix.piaou.utils.UITools;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.utils.VerifyUtils;
import com.selbetix.piaou.widget.ImagePair;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import retrofit2.Response;

public class ImageBucketAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_IMAGE=0;
    private static final int TYPE_ADD=1;
    /**
     * Height of one row in pixels, read from the image_bucket_box dimension; the cast drops the
     * fraction.
     */
    private int viewHeight;
    private Activity activity;
    private ImageBucket imageBucket;

    private ArrayList<MomentImage> momentImages = new ArrayList<>();
    /**
     * Images whose check or upload failed. They keep the UPLOADING status, so binds consult this
     * set to show the failure icon.
     */
    private Set<MomentImage> failedImages = new HashSet<>();

    public ImageBucketAdapter(Activity activity,ImageBucket imageBucket) {
        this.activity=activity;
        this.imageBucket=imageBucket;
        viewHeight= (int) imageBucket.getResources().getDimension(R.dimen.image_bucket_box);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_feed_edit_images,parent,false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ItemViewHolder imageViewHolder = (ItemViewHolder) holder;
        if (holder.getItemViewType() == TYPE_IMAGE) {
            final MomentImage momentImage = momentImages.get(position);
            // The tag marks which image this reused holder shows, so upload callbacks can tell
            // whether the holder still displays their image.
            imageViewHolder.itemView.setTag(momentImage);
            ImageDisplayWrapper.displayLocalImage(imageViewHolder.imageView,momentImage.localUri);
            imageViewHolder.deleteIcon.setVisibility(View.VISIBLE);
            if(momentImage.status== MomentImage.Status.NORMAL){
                imageViewHolder.progressBar.setVisibility(View.VISIBLE);
                imageViewHolder.uploadFailIcon.setVisibility(View.GONE);
                // Marked before the file check and upload so a rebind during the upload does not
                // start a second one.
                momentImage.status = MomentImage.Status.UPLOADING;
                File file=new File(momentImage.localUri.getPath());
                // A file that fails verification is never uploaded; it stays UPLOADING and is
                // recorded only in failedImages.
                if (!VerifyUtils.verifyFile(activity, file)){
                    failedImages.add(momentImage);
                    imageViewHolder.progressBar.setVisibility(View.GONE);
                    imageViewHolder.uploadFailIcon.setVisibility(View.VISIBLE);
                    return;
                }
                CommonModel.uploadImage(file, new UploadCallback() {
                    @Override
                    public void onSuccess(Response<UploadResult> response) {
                        momentImage.status = MomentImage.Status.UPLOADED;
                        // The first entry of the response data is taken as the uploaded name.
                        momentImage.uploadUri = response.body().data.get(0);
                        // Holders are reused, so the spinner is changed only if this holder still
                        // shows the image; otherwise the next bind reads the new status.
                        if (imageViewHolder.itemView.getTag() == momentImage) {
                            imageViewHolder.progressBar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        failedImages.add(momentImage);
                        if (imageViewHolder.itemView.getTag() == momentImage) {
                            imageViewHolder.progressBar.setVisibility(View.GONE);
                            imageViewHolder.uploadFailIcon.setVisibility(View.VISIBLE);
                        }
                        UITools.showToast(activity, message);
                    }
                });
            } else {
                // Images already started show the spinner while uploading without failure, the
                // failure icon when failed, and neither once uploaded.
                boolean failed = failedImages.contains(momentImage);
                imageViewHolder.progressBar.setVisibility(momentImage.status == MomentImage.Status.UPLOADING && !failed ? View.VISIBLE : View.GONE);
                imageViewHolder.uploadFailIcon.setVisibility(failed ? View.VISIBLE : View.GONE);
            }
        } else {
            if (6==momentImages.size()) {
                imageViewHolder.imageView.setVisibility(View.GONE);
            }else {
                imageViewHolder.imageView.setVisibility(View.VISIBLE);
            }

            imageViewHolder.imageView.setImageResource(R.drawable.icon_add_image);
            imageViewHolder.deleteIcon.setVisibility(View.GONE);
            imageViewHolder.progressBar.setVisibility(View.GONE);
            imageViewHolder.uploadFailIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return momentImages.size() ;
    }

    @Override
    public int getItemViewType(int position) {
        // every item is shown as an image; the add type is never returned
        if(position==momentImages.size()){
        }

        return TYPE_IMAGE;
    }

    /**
     * Replaces the whole list with new NORMAL entries, so each entry starts its own upload when
     * bound; the adapter is not notified here.
     */
    public void setLocalImages(ArrayList<Uri> localImages) {
        momentImages.clear();
        for(Uri uri : localImages){
            momentImages.add(new MomentImage(MomentImage.Status.NORMAL,uri,null));
        }
        refreshRecycleViewHeight();
    }

    public ArrayList<Uri> getLocalUri(){
        ArrayList<Uri> images = new ArrayList<>();
        for(MomentImage image : momentImages){
            images.add(image.localUri);
        }
        return images;
    }

    /**
     * Only images with a non-empty upload name are included, so failed and unfinished ones are
     * left out; the order follows the grid.
     */
    public ArrayList<String> getUploadedUriName(){
        ArrayList<String> images = new ArrayList<>();
        for(MomentImage image : momentImages){
            if(Utils.isNotEmpty(image.uploadUri)){
                images.add(image.uploadUri);
            }
        }
        return images;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        ImageView deleteIcon;
        ImageView uploadFailIcon;
        ProgressBar progressBar;

        public ItemViewHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(final View itemView){
            imageView = (ImageView) itemView.findViewById(R.id.image_view);
            deleteIcon = (ImageView) itemView.findViewById(R.id.delite_icon);
            uploadFailIcon= (ImageView) itemView.findViewById(R.id.upload_fail_icon);
            progressBar= (ProgressBar) itemView.findViewById(R.id.progress_bar);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int type=getItemViewType();
                    // Opens the image browser over all picked images, starting at this row's
                    // position, with the local uri as both parts of each pair.
                    if(type==TYPE_IMAGE) {
                        ArrayList<ImagePair> pairs=new ArrayList<>();
                        for (MomentImage image : momentImages) {
                            pairs.add(ImagePair.createImagePair(image.localUri,image.localUri));
                        }
                        ActivityLauncher.toBrowseImageActivity(itemView.getContext(), pairs,getLayoutPosition());
                    }else if(type==TYPE_ADD){
                        ActivityLauncher.toSelectMultiImageActivity((BaseActivity) activity, ExtraCode.REQUEST_SELECT_IMAGE);
                    }
                }
            });

            deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the image at the holder's current position, then redraws and resizes
                    // the grid.
                    momentImages.remove(getLayoutPosition());
                    notifyDataSetChanged();
                    refreshRecycleViewHeight();
                }
            });
        }
    }

    /**
     * Four or more images need two rows: 3 images give viewHeight and 4 give viewHeight*2.
     */
    private void refreshRecycleViewHeight() {
        ViewGroup.LayoutParams params = imageBucket.getLayoutParams();
        if(momentImages.size()>=4){
            params.height=viewHeight*2;
        } else {
            params.height = viewHeight;
        }
        imageBucket.setLayoutParams(params);
    }
}
