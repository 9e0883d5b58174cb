/*
 * Shows a swipeable full-screen list of images, where each row is either a chat image message or a
 * plain pair of small and original image URIs. bindData stores the pair in the holder and picks a
 * route: for a message it calls handleMessageImage, which shows the downloaded attachment or its
 * thumbnail and starts an attachment download; otherwise it calls handleNormalImage, which shows a
 * local original file or loads the small image and then the original through Glide. Listeners are
 * installed once per holder in initView and read the holder's imagePair field when they fire, so a
 * recycled holder acts on whatever pair it was last bound to. A single tap leaves the page, a long
 * press offers saving, and a button on group messages from other users opens a chat or places a
 * call.
 */
package com.selbetix.piaou.ui.browser.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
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
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Rows come from imagePairs; the showChatImage flag is handed to every holder it creates.
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {

    private List<ImagePair> imagePairs = new ArrayList<>();
    private boolean showChatImage;

    public ImageAdapter(boolean showChatImage) {
        this.showChatImage = showChatImage;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_browser_imageview, parent, false);
        return new ImageViewHolder(view, showChatImage);
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        holder.bindData(imagePairs.get(position));
    }

    @Override
    public int getItemCount() {
        return imagePairs.size();
    }

    /**
     * Prepends the whole batch at index 0 in its own order, so adding [A, B] to [C] gives [A, B,
     * C]; no notify method is called here, and a null list is ignored.
     */
    public void addImagePairs(List<ImagePair> list) {
        if (list == null) {
            return;
        }

        imagePairs.addAll(0, list);
    }

    /**
     * Holds one page: a zoomable PhotoView for the original image, an ImageView for the small
     * image, a progress bar and the contact button.
     */
    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        /**
         * Only read by onDrag, to decide whether dragging fades the contact button.
         */
        boolean showChatImage;

        PhotoView oriImageView;
        ImageView smallImageView;
        ProgressBar progressBar;
        TextView callButton;

        /**
         * Set by bindData and read by every listener and download callback; it is the holder's
         * current row.
         */
        ImagePair imagePair;

        ImageViewHolder(View itemView, boolean showChatImage) {
            super(itemView);
            this.showChatImage = showChatImage;
            initView();
        }

        void initView() {
            oriImageView = (PhotoView) itemView.findViewById(R.id.big_image_view);
            smallImageView = (ImageView) itemView.findViewById(R.id.small_image_view);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress_bar);
            callButton = (TextView) itemView.findViewById(R.id.call_button);

            // A single tap on the large image runs the hosting BaseActivity's back handling; other
            // contexts ignore the tap.
            oriImageView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    if (view.getContext() instanceof BaseActivity) {
                        ((BaseActivity) view.getContext()).onPageBack();
                    }
                }
            });

            // Does nothing for a missing message or one sent by the current user. The view tag,
            // set in bindData, selects the action: null opens a chat with the sender, a phone
            // string starts a call using the message's realname and phone attributes.
            callButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EMMessage emMessage = imagePair.getMessage();

                    if (emMessage == null) {
                        return;
                    }

                    if (ContactUtils.easeIdToUid(emMessage.getFrom()) == BaseApplication.uid()) {
                        return;
                    }

                    if (v.getTag() == null) {
                        ActivityLauncher.toChatActivity(itemView.getContext(), emMessage.getFrom());
                        CommonStats.stats(itemView.getContext(), CommonStats.聊天大图_发消息);
                    } else {
                        CallUtils.call(itemView.getContext()
                                , ContactUtils.easeIdToUid(emMessage.getFrom())
                                , emMessage.getStringAttribute("py_realname", "")
                                , emMessage.getStringAttribute("py_phone", "")
                                , "聊天大图_电话");
                        CommonStats.stats(itemView.getContext(), CommonStats.聊天大图_电话);
                    }
                }
            });

            // The dialog has one item, so the selected index is not checked; a non-empty message
            // id sends the save to the chat path, anything else to the plain-image path.
            oriImageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    PuItemSelectDialog puItemSelectDialog = PuItemSelectDialog.showDialog(itemView.getContext(), new String[]{"保存图片"}, new PuItemSelectDialog.OnSelectedListener() {
                        @Override
                        public void onSelected(Context context, int which, String item) {
                            if (Utils.isNotEmpty(imagePair.getMessageId())) {
                                saveChatImage(context, imagePair);
                            } else {
                                saveNormalImage(context, imagePair);
                            }
                        }
                    });

                    // Re-applies the full-screen image system UI mode once the dialog closes.
                    puItemSelectDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            VideoSystemUIHelper.handleSystemUI(Utils.getBaseActivityFromView(itemView), VideoSystemUIHelper.MODE_IMAGE_FULLSCREEN);
                        }
                    });
                    // Returning true consumes the long press.
                    return true;
                }
            });
        }

        /**
         * The button is hidden first so a recycled holder does not keep it visible for a row that
         * should not show it.
         */
        void bindData(ImagePair imagePair) {
            this.imagePair = imagePair;
            callButton.setVisibility(View.GONE);

            EMMessage emMessage = imagePair.getMessage();

            if (emMessage != null) {
                // Only group chat messages whose sender uid differs from the current user's get
                // the button.
                if (emMessage.getChatType() == EMMessage.ChatType.GroupChat
                        && ContactUtils.easeIdToUid(emMessage.getFrom()) != BaseApplication.uid()) {

                    String phoneStr = emMessage.getStringAttribute("py_phone", "");
                    // Falls back to the label "联系TA" when the message has no realname attribute.
                    String rName = imagePair.getMessage().getStringAttribute("py_realname", "联系TA");

                    callButton.setText(rName);
                    callButton.setVisibility(View.VISIBLE);

                    // A non-empty phone gives a call icon and stores the phone as the tag, which
                    // makes a click place a call; otherwise a chat icon and a null tag make a
                    // click open the chat.
                    if (Utils.isNotEmpty(phoneStr)) {
                        callButton.setCompoundDrawables(buildButtonDrawable(R.drawable.svg_call_red_24dp), null, null, null);
                        callButton.setTag(phoneStr);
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
         * Fades the button to alpha 0 when a drag starts and back to 1 otherwise, only when
         * showChatImage is set.
         */
        public void onDrag(boolean isStart) {
            if (callButton == null) {
                return;
            }

            if (showChatImage) {
                callButton.setAlpha(isStart ? 0f : 1f);
            }
        }

        /**
         * setCompoundDrawables draws using the drawable's own bounds, so the icon is sized here to
         * a 16dp square before use.
         */
        private Drawable buildButtonDrawable(int drawableId) {
            Drawable drawable = itemView.getResources().getDrawable(drawableId);
            drawable.setBounds(0, 0, DisplayUtils.$dp2px(16f), DisplayUtils.$dp2px(16f));
            return drawable;
        }

        /**
         * Copies the original to the pictures directory when its URI path points to a non-empty
         * local file; otherwise downloads the URI and writes the response body there. Each outcome
         * ends in a success or failure toast, except a null original, which returns silently.
         */
        private void saveNormalImage(Context context, ImagePair imagePair) {
            if (imagePair.getOri() == null) {
                return;
            }

            // File.length returns 0 for a missing file, so both absent files and remote URIs whose
            // path is not local take the download branch.
            if (new File(imagePair.getOri().getPath()).length() > 0) {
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
                        // An unsuccessful status or an empty body counts as a failure and nothing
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
         * Saves only an attachment that is already on disk; nothing is downloaded here, so an
         * undownloaded image ends with the failure toast.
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

            EMImageMessageBody emImageMessageBody = (EMImageMessageBody) imagePair.getMessage().getBody();

            if (new File(emImageMessageBody.getLocalUrl()).length() > 0) {
                FileService.copyFileToPicturesDirectory(context, emImageMessageBody.getLocalUrl());
                UITools.showToast(itemView.getContext(), R.string.save_success);
            } else {
                UITools.showToast(itemView.getContext(), R.string.save_failed);
            }
        }

        /**
         * Starts in the loading state: progress and small image visible, large view invisible but
         * still taking its space. With no original URI the row stays in that state.
         */
        private void handleNormalImage() {
            progressBar.setVisibility(View.VISIBLE);
            smallImageView.setVisibility(View.VISIBLE);
            oriImageView.setVisibility(View.INVISIBLE);

            if (imagePair.getOri() == null) {
                return;
            }

            // A non-empty local file is shown directly, skipping Glide and the small image.
            if (new File(imagePair.getOri().getPath()).length() > 0) {
                progressBar.setVisibility(View.GONE);
                smallImageView.setVisibility(View.GONE);
                oriImageView.setVisibility(View.VISIBLE);
                oriImageView.setImageURI(imagePair.getOri());
                L.i("normal image size:" + new File(imagePair.getOri().getPath()).length());
                return;
            }

            // Two-stage load: the original is only requested after the small image is ready.
            // Either failure hides the progress bar and shows a preview-failure toast, and every
            // listener returns false so Glide still handles the resource or error itself.
            Glide.with(itemView.getContext()).load(imagePair.getSmall()).dontAnimate()
                    .listener(new SimpleGlideRequestListener() {
                        @Override
                        public boolean onException() {
                            UITools.showToast(itemView.getContext(), R.string.unable_to_preview_picture);
                            progressBar.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady() {
                            // Decodes the original as full-quality ARGB_8888 for zooming in the
                            // PhotoView.
                            Glide.with(itemView.getContext()).load(imagePair.getOri()).asBitmap()
                                    .format(DecodeFormat.PREFER_ARGB_8888)
                                    .dontAnimate()
                                    .listener(new RequestListener<Uri, Bitmap>() {
                                        @Override
                                        public boolean onException(Exception e, Uri model, Target<Bitmap> target, boolean isFirstResource) {
                                            progressBar.setVisibility(View.GONE);
                                            UITools.showToast(itemView.getContext(), R.string.unable_to_preview_picture);
                                            return false;
                                        }

                                        // The small image and progress bar are swapped for the
                                        // large view only once the original bitmap has arrived.
                                        @Override
                                        public boolean onResourceReady(Bitmap resource, Uri model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                            progressBar.setVisibility(View.GONE);
                                            smallImageView.setVisibility(View.GONE);
                                            oriImageView.setVisibility(View.VISIBLE);
                                            return false;
                                        }
                                    }).into(oriImageView);

                            return false;
                        }
                    }).into(smallImageView);
        }

        /**
         * Uses the same loading state as handleNormalImage; a missing message or a body that is
         * not an image body leaves it in place.
         */
        private void handleMessageImage() {
            progressBar.setVisibility(View.VISIBLE);
            smallImageView.setVisibility(View.VISIBLE);
            oriImageView.setVisibility(View.INVISIBLE);

            final EMMessage msg = imagePair.getMessage();

            if (msg == null) {
                return;
            }

            if (msg.getBody() instanceof EMImageMessageBody) {
                final EMImageMessageBody emImageMessageBody = (EMImageMessageBody) msg.getBody();

                // An attachment already on disk is shown at once, with no thumbnail and no
                // download.
                if (new File(emImageMessageBody.getLocalUrl()).length() != 0) {
                    Glide.with(itemView.getContext()).load(Uri.fromFile(new File(emImageMessageBody.getLocalUrl())))
                            .asBitmap()
                            .format(DecodeFormat.PREFER_ARGB_8888)
                            .dontAnimate()
                            .into(oriImageView);
                    oriImageView.setVisibility(View.VISIBLE);
                    smallImageView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    L.i("chat image size:" + new File(emImageMessageBody.getLocalUrl()).length());
                    return;
                }

                // The local thumbnail, if non-empty, fills the small view as a preview while the
                // full attachment downloads.
                if (new File(emImageMessageBody.thumbnailLocalPath()).length() != 0) {
                    Glide.with(itemView.getContext()).load(Uri.fromFile(new File(emImageMessageBody.thumbnailLocalPath())))
                            .dontAnimate()
                            .into(smallImageView);
                }

                // The callback is set before downloadAttachment is called so the download result
                // reaches it. Its work is posted through oriImageView so view changes run on the
                // UI thread, and each step checks that the holder still shows msg, because the
                // holder may have been rebound meanwhile.
                msg.setMessageStatusCallback(new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        oriImageView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (imagePair == null || imagePair.getMessage() != msg) {
                                    // The row shows another message now; listeners still learn
                                    // that this one's attachment is stored locally.
                                    if (new File(emImageMessageBody.getLocalUrl()).length() > 0) {
                                        BusProvider.post(new CommonEvent.MessageChangedEvent());
                                    }
                                    return;
                                }
                                // A success with no non-empty local file changes nothing, leaving
                                // the loading state on screen.
                                if (new File(emImageMessageBody.getLocalUrl()).length() > 0) {
                                    Glide.with(itemView.getContext()).load(Uri.fromFile(new File(emImageMessageBody.getLocalUrl())))
                                            .asBitmap()
                                            .format(DecodeFormat.PREFER_ARGB_8888)
                                            .dontAnimate()
                                            .into(oriImageView);
                                    oriImageView.setVisibility(View.VISIBLE);
                                    // The thumbnail is hidden 300 ms later rather than at once, so
                                    // it stays under the large view while the Glide load into
                                    // oriImageView is still running.
                                    smallImageView.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            smallImageView.setVisibility(View.GONE);
                                        }
                                    }, 300);

                                    progressBar.setVisibility(View.GONE);

                                    // Tells bus listeners the message changed now that its
                                    // attachment is stored locally.
                                    BusProvider.post(new CommonEvent.MessageChangedEvent());
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(int code, String error) {
                        oriImageView.post(new Runnable() {
                            @Override
                            public void run() {
                                // Errors for a message the row no longer shows are dropped without
                                // a toast.
                                if (imagePair == null || imagePair.getMessage() != msg) {
                                    return;
                                }
                                UITools.showToast(progressBar.getContext(), R.string.image_loading_failed);
                                progressBar.setVisibility(View.GONE);
                            }
                        });
                    }

                    @Override
                    public void onProgress(int progress, String status) {

                    }
                });
                // Starts the attachment download that ends in the callback above.
                EMClient.getInstance().chatManager().downloadAttachment(msg);
            }
        }
    }
}
