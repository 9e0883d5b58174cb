/*
 * Feeds a ViewPager with full-screen image pages, one for each ImagePair in the list. Each page
 * gets a new ViewHolder that binds one pair and picks a loading path. An image tied to a chat
 * message uses the message's local file and downloads the attachment when that file is missing.
 * Other images show a small version first and then the original. The holder also handles a tap to
 * close the screen and a long press to save the image, and, for group messages from other users,
 * shows a button that calls the sender or opens a chat with them.
 */
package com.selbetix.piaou.ui.browser.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.BusProvider;
import com.selbetix.piaou.R;
import com.selbetix.piaou.event.CommonEvent;
import com.selbetix.piaou.net.model.CommonModel;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.storage.file.FileService;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.utils.CallUtils;
import com.selbetix.piaou.utils.ContactUtils;
import com.selbetix.piaou.utils.DisplayUtils;
import com.selbetix.piaou.utils.L;
import com.selbetix.piaou.utils.UITools;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.utils.VideoSystemUIHelper;
import com.selbetix.piaou.widget.ImagePair;
import com.selbetix.piaou.widget.dialog.PuItemSelectDialog;
import com.selbetix.piaou.widget.listener.SimpleGlideRequestListener;
import com.selbetix.piaou.widget.photoview.PhotoView;
import com.selbetix.piaou.widget.photoview.PhotoViewAttacher;

import java.io.File;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BrowseImagePagerAdapter extends PagerAdapter {
    /**
     * Backing list read by getCount and instantiateItem; its indexes must stay in step with the
     * pager's positions.
     */
    private List<ImagePair> imagePairs;

    public BrowseImagePagerAdapter(List<ImagePair> imagePairs) {
        this.imagePairs = imagePairs;
    }

    @Override
    public int getCount() {
        return imagePairs.size();
    }

    @Override
    public View instantiateItem(ViewGroup container, final int position) {
        // Inflated without a parent, then added with match-parent size in both directions so the
        // page fills the pager.
        View view = View.inflate(container.getContext(), R.layout.listitem_browser_imageview, null);
        ViewHolder holder = new ViewHolder(view);
        holder.bindData(imagePairs.get(position));
        container.addView(holder.itemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The page view itself is the key object, which is why isViewFromObject compares by
        // identity and destroyItem casts it back to a View.
        return holder.itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


    /**
     * Used only to hold itemView and its child views; a new one is made for each instantiated page
     * and none is recycled.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Set in bindData and read later by the click, long-press and save handlers, so bindData
         * must run before any of them fire.
         */
        ImagePair imagePair;
        PhotoView oriImageView;
        ImageView smallImageView;
        ProgressBar progressBar;
        TextView callButton;

        public ViewHolder(View itemView) {
            super(itemView);
            initView();
        }

        void initView() {
            oriImageView = (PhotoView) itemView.findViewById(R.id.big_image_view);
            smallImageView = (ImageView) itemView.findViewById(R.id.small_image_view);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress_bar);
            callButton = (TextView) itemView.findViewById(R.id.call_button);

            oriImageView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    // A single tap on the image closes the page when the view sits in a
                    // BaseActivity.
                    if (view.getContext() instanceof BaseActivity) {
                        ((BaseActivity) view.getContext()).onPageBack();
                    }
                }
            });

            callButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EMMessage msg = imagePair.getMessage();
                    // Nothing happens for images without a message or for messages the current
                    // user sent.
                    if(msg == null||ContactUtils.easeIdToUid(msg.getFrom())==BaseApplication.uid())return;

                    // The tag holds the sender's phone set in bindData; null means no phone, so a
                    // chat with the sender opens instead of a call.
                    String phone = (String) v.getTag();
                    if (phone == null) {
                        ActivityLauncher.toChatActivity(itemView.getContext(), msg.getFrom());
                        CommonStats.stats(itemView.getContext(), CommonStats.聊天大图_发消息);
                    } else {
                        // Name and phone are read again from the message attributes, with empty
                        // strings as defaults.
                        CallUtils.call(
                                itemView.getContext(),
                                ContactUtils.easeIdToUid(msg.getFrom()),
                                msg.getStringAttribute("py_realname",""),
                                msg.getStringAttribute("py_phone",""),
                                "聊天大图_电话"
                                );
                        CommonStats.stats(itemView.getContext(), CommonStats.聊天大图_电话);
                    }
                }
            });

            oriImageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The dialog has a single item, so the selected position is not checked.
                    PuItemSelectDialog dialog = PuItemSelectDialog.showDialog(itemView.getContext(), new String[]{"保存图片"}, new PuItemSelectDialog.OnSelectedListener() {
                        @Override
                        public void onSelected(Context context, int pos, String session) {
                            // A non-empty message id routes to the chat save, which uses the
                            // message's local file; otherwise the ori URI is used.
                            if (Utils.isNotEmpty(imagePair.getMessageId())) {
                                saveChatImage(context, imagePair);
                            } else {
                                saveNormalImage(context, imagePair);
                            }
                        }
                    });
                    // When the dialog closes, full-screen image mode is applied again to the
                    // hosting activity.
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            BaseActivity activity = Utils.getBaseActivityFromView(itemView);
                            VideoSystemUIHelper.handleSystemUI(activity, VideoSystemUIHelper.MODE_IMAGE_FULLSCREEN);
                        }
                    });
                    return true;
                }
            });

        }

        /**
         * Stores the pair, sets up the contact button, then picks the message path or the normal
         * loading path.
         */
        void bindData(ImagePair imagePair) {
            this.imagePair = imagePair;
            // Hidden first, so the button shows only when the group-chat branch below turns it on.
            callButton.setVisibility(View.GONE);
            EMMessage msg = imagePair.getMessage();
            if (msg != null) {
                // The button appears only for group-chat messages whose sender is not the current
                // user.
                if (msg.getChatType() == EMMessage.ChatType.GroupChat &&
                        ContactUtils.easeIdToUid(msg.getFrom()) != BaseApplication.uid()) {
                    String phone = msg.getStringAttribute("py_phone", "");
                    // The realname attribute labels the button, with a default label when the
                    // attribute is absent.
                    String str = imagePair.getMessage().getStringAttribute("py_realname", "联系TA");
                    callButton.setText(str);
                    callButton.setVisibility(View.VISIBLE);
                    // With a phone, the button shows a call icon and carries the number as its
                    // tag; without one, it shows a chat icon and a null tag, which the click
                    // handler turns into opening a chat.
                    if (Utils.isNotEmpty(phone)) {
                        callButton.setCompoundDrawables(buildButtonDrawable(R.drawable.svg_call_red_24dp), null, null, null);
                        callButton.setTag(phone);
                    } else {
                        callButton.setCompoundDrawables(buildButtonDrawable(R.drawable.svg_forum_red_24dp), null, null, null);
                        callButton.setTag(null);
                    }
                }

                handleMessageImage();
            } else {
                handleNormalImage();
            }

        }

        /**
         * Loads a drawable and sizes it to 16 dp square, since setCompoundDrawables uses the
         * bounds exactly as set.
         */
        private Drawable buildButtonDrawable(int id) {
            Drawable drawable = itemView.getResources().getDrawable(id);
            drawable.setBounds(0, 0, DisplayUtils.$dp2px(16.0F), DisplayUtils.$dp2px(16.0F));
            return drawable;
        }


        /**
         * Copies the original when it is already a non-empty local file and otherwise downloads it
         * from the URI string; a toast reports the outcome in each case.
         */
        private void saveNormalImage(Context context, ImagePair imagePair) {
            if (imagePair.getOri() == null) {
                return;
            }
            File oriFile = new File(imagePair.getOri().getPath());
            // File.length gives 0 for a missing file too, so a remote URI whose path does not
            // exist locally falls through to the download.
            if (oriFile.length() > 0) {
                FileService.copyFileToPicturesDirectory(context, imagePair.getOri().getPath());
                UITools.showToast(itemView.getContext(), R.string.save_success);
            } else {
                Uri uri = imagePair.getOri();
                if (uri == null) {
                    UITools.showToast(itemView.getContext(), R.string.unable_to_get_the_original_address);
                    return;
                }
                CommonModel.downloadFile(uri.toString(), new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // An unsuccessful status or an empty body counts as a failure, and nothing
                        // is written.
                        if (!response.isSuccessful() || response.body() == null) {
                            UITools.showToast(itemView.getContext(), R.string.save_failed);
                            return;
                        }
                        FileService.writeResponseBodyToPicturesDirectory(itemView.getContext(), response.body());
                        UITools.showToast(itemView.getContext(), R.string.save_success);
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        UITools.showToast(itemView.getContext(), R.string.save_failed);
                    }
                });
            }
        }

        /**
         * Saves only when the message body is an image body and its local file has content; a
         * missing or empty file shows the failure toast without downloading.
         */
        private void saveChatImage(Context context, ImagePair imagePair) {
            if (imagePair == null) {
                return;
            }
            if (imagePair.getMessage() == null) {
                return;
            }

            if (!(imagePair.getMessage().getBody() instanceof EMImageMessageBody)) {
                return;
            }
            EMImageMessageBody body = (EMImageMessageBody) imagePair.getMessage().getBody();
            File file = new File(body.getLocalUrl());
            if (file.length() > 0) {
                FileService.copyFileToPicturesDirectory(context, body.getLocalUrl());
                UITools.showToast(itemView.getContext(), R.string.save_success);
            } else {
                UITools.showToast(itemView.getContext(), R.string.save_failed);
            }
        }

        /**
         * Starts with the spinner and small view visible and the PhotoView invisible, and stays in
         * that state when there is no ori URI.
         */
        private void handleNormalImage() {
            progressBar.setVisibility(View.VISIBLE);
            smallImageView.setVisibility(View.VISIBLE);
            oriImageView.setVisibility(View.INVISIBLE);
            if (imagePair.getOri() == null) {
                return;
            }
            File oriFile = new File(imagePair.getOri().getPath());
            // A non-empty local original goes straight into the PhotoView without Glide.
            if (oriFile.length() > 0) {
                progressBar.setVisibility(View.GONE);
                smallImageView.setVisibility(View.GONE);
                oriImageView.setVisibility(View.VISIBLE);
                oriImageView.setImageURI(imagePair.getOri());
                L.i("normal image size:" + new File(imagePair.getOri().getPath()).length());
            } else {
                // Otherwise the small image loads first, and only its success starts loading the
                // original, so the small version stays on screen while the larger one loads.
                Glide.with(itemView.getContext())
                        .load(imagePair.getSmall())
                        .dontAnimate()
                        .listener(new SimpleGlideRequestListener() {
                            @Override
                            public boolean onException() {
                                UITools.showToast(itemView.getContext(), R.string.unable_to_preview_picture);
                                progressBar.setVisibility(View.GONE);
                                // Returning false lets Glide carry on with its default handling of
                                // the failure.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady() {
                                // Decoded as an ARGB_8888 bitmap; the PhotoView becomes visible
                                // only once the bitmap is ready, taking the small view's place.
                                Glide.with(itemView.getContext())
                                        .load(imagePair.getOri())
                                        .asBitmap()
                                        .format(DecodeFormat.PREFER_ARGB_8888)
                                        .dontAnimate()
                                        .listener(new RequestListener<Uri, Bitmap>() {
                                            @Override
                                            public boolean onException(Exception e, Uri model, Target<Bitmap> target, boolean isFirstResource) {
                                                progressBar.setVisibility(View.GONE);
                                                UITools.showToast(itemView.getContext(), R.string.unable_to_preview_picture);
                                                return false;
                                            }

                                            @Override
                                            public boolean onResourceReady(Bitmap resource, Uri model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                                progressBar.setVisibility(View.GONE);
                                                smallImageView.setVisibility(View.GONE);
                                                oriImageView.setVisibility(View.VISIBLE);
                                                // False lets Glide still set the bitmap into
                                                // oriImageView.
                                                return false;
                                            }
                                        })
                                        .into(oriImageView);
                                return false;
                            }
                        })
                        .into(smallImageView);
            }
        }

        /**
         * Shows a chat image. A non-empty local original is loaded directly; otherwise the
         * thumbnail is shown if present and the attachment is downloaded, with the swap done in
         * the message status callback.
         */
        private void handleMessageImage() {
            progressBar.setVisibility(View.VISIBLE);
            smallImageView.setVisibility(View.VISIBLE);
            oriImageView.setVisibility(View.INVISIBLE);


            EMMessage message = imagePair.getMessage();
            if (message != null && message.getBody() instanceof EMImageMessageBody) {
                final EMImageMessageBody messageBody = (EMImageMessageBody) message.getBody();
                File localFile = new File(messageBody.getLocalUrl());
                if (localFile.length() == 0) {
                    // The thumbnail is shown only if its file has content; either way the spinner
                    // stays on until the download ends.
                    File thumFile = new File(messageBody.thumbnailLocalPath());
                    if (thumFile.length() != 0) {
                        Glide.with(itemView.getContext())
                                .load(Uri.fromFile(thumFile))
                                .dontAnimate()
                                .into(smallImageView);
                    }


                    // Set before downloadAttachment so the result of this download reaches this
                    // page.
                    message.setMessageStatusCallback(new EMCallBack() {
                        @Override
                        public void onSuccess() {

                            // post runs the view updates on the UI thread, whatever thread the
                            // callback arrives on.
                            oriImageView.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The file is checked again, so nothing is swapped in if the
                                    // download left it empty.
                                    if (new File(messageBody.getLocalUrl()).length() > 0) {
                                        Glide.with(itemView.getContext())
                                                .load(Uri.fromFile(new File(messageBody.getLocalUrl())))
                                                .asBitmap()
                                                .format(DecodeFormat.PREFER_ARGB_8888)
                                                .dontAnimate()
                                                .into(oriImageView);
                                        oriImageView.setVisibility(View.VISIBLE);
                                        // The small view stays for 300 ms after the PhotoView
                                        // becomes visible, giving Glide time to draw the original
                                        // over it.
                                        smallImageView.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                smallImageView.setVisibility(View.INVISIBLE);
                                            }
                                        }, 300);
                                        progressBar.setVisibility(View.INVISIBLE);
                                        // Posts an event telling listeners the message changed,
                                        // now that its attachment is stored locally.
                                        BusProvider.post(new CommonEvent.MessageChangedEvent());
                                    }
                                }
                            });
                        }

                        @Override
                        public void onError(int code, String error) {
                            // On failure the spinner hides and a toast shows; the thumbnail, if
                            // one loaded, stays as the only image.
                            oriImageView.post(new Runnable() {
                                @Override
                                public void run() {
                                    UITools.showToast(progressBar.getContext(), R.string.image_loading_failed);
                                    progressBar.setVisibility(View.INVISIBLE);
                                }
                            });
                        }

                        @Override
                        public void onProgress(int progress, String status) {

                        }
                    });
                    // Starts the download; results arrive through the status callback set above.
                    EMClient.getInstance().chatManager().downloadAttachment(message);
                } else {
                    // With the local original present, it goes straight into the PhotoView and the
                    // small view and spinner are hidden.
                    Glide.with(itemView.getContext())
                            .load(Uri.fromFile(new File(messageBody.getLocalUrl())))
                            .asBitmap()
                            .format(DecodeFormat.PREFER_ARGB_8888)
                            .dontAnimate()
                            .into(oriImageView);
                    oriImageView.setVisibility(View.VISIBLE);
                    smallImageView.setVisibility(View.INVISIBLE);
                    progressBar.setVisibility(View.INVISIBLE);
                    L.i("chat image size:" + new File(messageBody.getLocalUrl()).length());
                }
            }
        }
    }
}
