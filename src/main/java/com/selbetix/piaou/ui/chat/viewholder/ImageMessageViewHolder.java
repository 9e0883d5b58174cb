/*
 * Renders an image chat message in a list row, showing either a static thumbnail in an ImageView
 * or an animated GIF in a GifImageView, depending on the message's "py_gif" attribute.
 * refreshContent reads the message body and picks a path through getShowImagePath. It hands that
 * path to showImageView, which uses the bitmap cache or decodes on an AsyncTask, and it finally
 * sizes both views from the image's aspect ratio. When a needed file is empty, the holder sets
 * emCallBack on the message and asks the chat SDK for the thumbnail or the full attachment.
 * imgBody is shared state: refreshContent sets it, and the click listeners and background tasks
 * read it.
 */
package com.selbetix.piaou.ui.chat.viewholder;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.R;
import com.selbetix.piaou.storage.cache.EaseImageCache;
import com.selbetix.piaou.storage.cache.GifDrawableCache;
import com.selbetix.piaou.ui.chat.adapter.MessageAdapter;
import com.selbetix.piaou.utils.BitmapTools;
import com.selbetix.piaou.utils.DisplayUtils;
import com.selbetix.piaou.utils.EaseImageUtils;
import com.selbetix.piaou.utils.ImageSize;
import com.selbetix.piaou.utils.UITools;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.widget.ImagePair;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class ImageMessageViewHolder extends MessageViewHolder
{
    /**
     * Static thumbnail view, used for every message not flagged as a GIF.
     */
    protected ImageView imageView;

    /**
     * Animated view for GIF messages; each refresh hides both views first, then shows the one the
     * branch uses.
     */
    private GifImageView gifImageView;

    /**
     * Body of the currently bound message, assigned in refreshContent; it stays null until the
     * first refresh, which the GIF click handler guards against.
     */
    private EMImageMessageBody imgBody;

    /**
     * Thumbnail side length: the square size, the fixed short side in setImageLayoutParams, and
     * the decode bound in showImageView.
     */
    private int thumbSidePx = DisplayUtils.$dp2px(111);

    /**
     * Upper limit on the long side of a non-square thumbnail.
     */
    private int thumbMaxSidePx = DisplayUtils.$dp2px(180);

    public ImageMessageViewHolder(View itemView, MessageAdapter adapter)
    {
        super(itemView, adapter);
        // Views and listeners are bound once here, before the adapter calls refreshContent.
        initView();
    }

    @Override
    public void initView()
    {
        super.initView();

        // percentageView is not declared here; this assigns the inherited field that the download
        // branch of refreshContent hides.
        percentageView = (TextView) itemView.findViewById(R.id.percentage);
        imageView = (ImageView) itemView.findViewById(R.id.image);
        gifImageView = (GifImageView) itemView.findViewById(R.id.gif_image_view);

        // GIF tap: File.length returns 0 for both an empty and a missing file, so either case
        // starts the attachment download and shows a toast instead of opening the viewer.
        gifImageView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (imgBody == null)
                {
                    return;
                }

                File imgFile = new File(imgBody.getLocalUrl());
                if (imgFile.length() == 0)
                {
                    downloadGif();
                    UITools.showToast(itemView.getContext(), "图片下载中..");
                } else
                {
                    ActivityLauncher.toChatGifActivity(itemView.getContext(), imgBody.getLocalUrl());
                }
            }
        });
        //缩略图点击事件
        imageView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                // Image tap: opens the browser only when a file with bytes exists, otherwise
                // requests the thumbnail.
                if (message != null && messageAdapter != null)
                {
                    // getShowImagePath has already fallen back to the thumbnail path when the full
                    // image is empty, so length 0 here means the thumbnail has no bytes either.
                    File imgFile = new File(getShowImagePath());
                    if (imgFile.length() == 0)
                    {
                        downloadImage();
                        UITools.showToast(itemView.getContext(), "图片下载中..");
                    } else
                    {
                        List<EMMessage> messages = messageAdapter.getMessages();
                        ArrayList<ImagePair> pairs = new ArrayList<>();
                        // curIndex is this message's position among the collected pairs and
                        // defaults to 0 if no match is found.
                        int curIndex = 0;
                        for (int i = 0; i < messages.size(); i++)
                        {
                            EMMessage message = messages.get(i);
                            // GIF messages are left out of the browser list; for messages [image
                            // A, GIF, image B (this one)] the pairs are [A, B] and curIndex is 1.
                            if (message.getType() == EMMessage.Type.IMAGE && !message.getBooleanAttribute("py_gif", false))
                            {
                                pairs.add(ImagePair.createMessageImagePair(message.getMsgId()));
                                // The loop variable shadows the field, so the bound message is
                                // reached through ImageMessageViewHolder.this.
                                if (Utils.equals(message.getMsgId(), ImageMessageViewHolder.this.message.getMsgId()))
                                {
                                    curIndex = pairs.size() - 1;
                                }
                            }
                        }
                        ActivityLauncher.toBrowseImageActivity(Utils.getActivityFromView(itemView), pairs, curIndex, true);
                    }
                }
            }
        });
        // Both views get the same long-press options, since only one of them is visible at a time.
        setLongClickOptionView(imageView);
        setLongClickOptionView(gifImageView);
    }

    @Override
    void refreshContent()
    {

        if (message == null)
        {
            return;
        }

        if (imageView == null)
        {
            return;
        }

        imgBody = (EMImageMessageBody) message.getBody();
        String filePath = "";
        // Both views start hidden; each branch below re-shows the view it fills.
        imageView.setVisibility(View.GONE);
        gifImageView.setVisibility(View.GONE);
        if (message.direct() == EMMessage.Direct.SEND)
        {

            filePath = getShowImagePath();
            // A placeholder is set before the async decode so the row does not keep an earlier
            // bitmap until the result arrives.
            imageView.setImageResource(R.drawable.icon_default_white);
            showImageView(filePath, imageView, imgBody.getLocalUrl(), message);

        } else
        { //接收的消息
            // A received thumbnail that is still pending or downloading shows only the
            // placeholder; filePath stays empty.
            if (imgBody.thumbnailDownloadStatus() == EMFileMessageBody.EMDownloadStatus.DOWNLOADING || imgBody.thumbnailDownloadStatus() == EMFileMessageBody.EMDownloadStatus.PENDING)
            {
                imageView.setImageResource(R.drawable.icon_default_white);
                imageView.setVisibility(View.VISIBLE);
            } else if (imgBody.thumbnailDownloadStatus() == EMFileMessageBody.EMDownloadStatus.FAILED)
            { // failed
                // download
                // thumbnail
                // image
                imageView.setImageResource(R.drawable.icon_default_white);
                imageView.setVisibility(View.VISIBLE);
            } else
            {
                // download success, then display the pic
                progressBar.setVisibility(View.GONE);
                percentageView.setVisibility(View.GONE);
                // Any other thumbnail status is treated as finished: the progress views are hidden
                // and the best available file is shown.
                filePath = getShowImagePath();
                showImageView(filePath, imageView, imgBody.getLocalUrl(), message);
            }
        }
        // Runs for every branch; when filePath is empty, only the width and height stored in the
        // body can size the views.
        setImageLayoutParams(imgBody, filePath, imageView, gifImageView);
    }

    /**
     * Prefers the full image when its file has bytes, otherwise returns the thumbnail path, which
     * may itself not exist yet.
     */
    private String getShowImagePath()
    {
        String filePath = imgBody.getLocalUrl();
        File file = new File(filePath);
        if (file.length() == 0)
        {
            filePath = imgBody.thumbnailLocalPath();
        }
        return filePath;
    }

    private void showImageView(final String thumbernailPath, final ImageView iv_userpic, final String localFullSizePath, final EMMessage message)
    {

        // The GIF path needs only a non-empty local URL and the flag; everything else goes through
        // the static thumbnail path.
        if (Utils.isNotEmpty(localFullSizePath) && message.getBooleanAttribute("py_gif", false))
        {
            showGifImageView(localFullSizePath);
            return;
        }
        iv_userpic.setVisibility(View.VISIBLE);
        // first check if the thumbnail image already loaded into cache
        Bitmap bitmap = EaseImageCache.getInstance().get(thumbernailPath);
        if (bitmap != null)
        {
            // thumbnail image is already loaded, reuse the bitmap
            iv_userpic.setImageBitmap(bitmap);
        } else
        {
            // Decoding runs off the main thread. Fallback order: the given path, then the
            // thumbnail path, then, for sent messages only, the full-size path. Each is scaled
            // within a thumbSidePx square.
            new AsyncTask<Object, Void, Bitmap>()
            {

                @Override
                protected Bitmap doInBackground(Object... args)
                {
                    if (new File(thumbernailPath).exists())
                    {
                        return EaseImageUtils.decodeScaleImage(thumbernailPath, thumbSidePx, thumbSidePx);
                    } else if (new File(imgBody.thumbnailLocalPath()).exists())
                    {
                        return EaseImageUtils.decodeScaleImage(imgBody.thumbnailLocalPath(), thumbSidePx, thumbSidePx);
                    } else
                    {
                        if (message.direct() == EMMessage.Direct.SEND)
                        {
                            if (localFullSizePath != null && new File(localFullSizePath).exists())
                            {
                                return EaseImageUtils.decodeScaleImage(localFullSizePath, thumbSidePx, thumbSidePx);
                            } else
                            {
                                return null;
                            }
                        } else
                        {
                            return null;
                        }
                    }
                }

                @Override
                protected void onPostExecute(Bitmap image)
                {
                    // The holder may have been rebound to another message while decoding, so a
                    // result for a different message object is dropped.
                    if (ImageMessageViewHolder.this.message != message)
                    {
                        return;
                    }
                    if (image != null)
                    {
                        iv_userpic.setImageBitmap(image);
                        EaseImageCache.getInstance().put(thumbernailPath, image);
                    } else
                    {
                        // A null result in either direction requests the thumbnail download.
                        downloadImage();
                    }
                }
            }.execute();
        }
    }

    private void showGifImageView(final String localFullSizePath)
    {
        // The emptiness check and the cache key use imgBody's local URL; refreshContent passes
        // that same value as localFullSizePath.
        File file = new File(imgBody.getLocalUrl());
        if (file.length() == 0)
        {
            downloadGif();
            gifImageView.setImageResource(R.drawable.icon_default_white);
            gifImageView.setVisibility(View.VISIBLE);
            return;
        }

        try
        {
            // A decoded GifDrawable is cached by local URL, so rebinding a row reuses it instead
            // of reading the file again.
            GifDrawable gifDrawable = GifDrawableCache.getInstance().get(imgBody.getLocalUrl());

            if (gifDrawable == null)
            {
                gifDrawable = new GifDrawable(localFullSizePath);
                GifDrawableCache.getInstance().put(imgBody.getLocalUrl(), gifDrawable);
            }
            gifImageView.setImageDrawable(gifDrawable);
            gifImageView.setVisibility(View.VISIBLE);
        } catch (IOException e)
        {
            e.printStackTrace();
            gifImageView.setImageResource(R.drawable.icon_default_white);
            gifImageView.setVisibility(View.VISIBLE);
            // Only a received GIF not yet fully downloaded is requested again; a stored file that
            // can't be decoded would otherwise be fetched and refreshed without end.
            if (message.direct() == EMMessage.Direct.RECEIVE
                    && imgBody.downloadStatus() != EMFileMessageBody.EMDownloadStatus.SUCCESSED
                    && imgBody.downloadStatus() != EMFileMessageBody.EMDownloadStatus.DOWNLOADING)
            {
                downloadGif();
            }
        }
    }

    /**
     * Sizes both views the same, using the body's width and height, or the file's measured size
     * when the body reports zero for either.
     */
    private void setImageLayoutParams(EMImageMessageBody msgbody, String imgPath, ImageView imageView, GifImageView gifImageView)
    {
        if (imageView == null || msgbody == null || gifImageView == null)
        {
            return;
        }

        float imgWidth = msgbody.getWidth();
        float imgHeight = msgbody.getHeight();
        if (imgWidth == 0 || imgHeight == 0)
        {
            ImageSize imageSize = BitmapTools.getImageSize(imgPath);
            imgWidth = imageSize.getWidth();
            imgHeight = imageSize.getHeight();
        }

        try
        {
            // Center-crop fills the computed box; aspect ratios beyond the cap are cropped rather
            // than letterboxed.
            gifImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // One LayoutParams object is mutated and assigned to both views, so they always end up
            // the same size.
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();

            if (layoutParams == null)
            {
                // A view with no params yet gets a fresh object; the branches below overwrite both
                // fields.
                layoutParams = new ViewGroup.LayoutParams(0, 0);
            }

            // Square images become thumbSidePx by thumbSidePx.
            if (imgWidth == imgHeight)
            {
                layoutParams.width = thumbSidePx;
                layoutParams.height = thumbSidePx;
                imageView.setLayoutParams(layoutParams);
                gifImageView.setLayoutParams(layoutParams);
            } else if (imgWidth < imgHeight)
            {
                layoutParams.width = thumbSidePx;
                // Portrait case: width is fixed at thumbSidePx and height scales by the aspect ratio,
                // capped at thumbMaxSidePx. For example, a 100x300 image gives 111dp × 3 = 333dp, which is
                // clamped to 180dp. If the width is 0, the division gives infinity, the int cast
                // saturates, and the cap still applies.
                layoutParams.height = (int) (thumbSidePx * (imgHeight / imgWidth));
                if (layoutParams.height > thumbMaxSidePx)
                {
                    layoutParams.height = thumbMaxSidePx;
                }
                imageView.setLayoutParams(layoutParams);
                gifImageView.setLayoutParams(layoutParams);
            } else
            {
                // For example, a 400x100 image gives a width of 4 times thumbSidePx, which the cap
                // below reduces to thumbMaxSidePx.
                layoutParams.height = thumbSidePx;
                // Landscape mirror of the portrait case: height is fixed at thumbSidePx and width
                // scales, capped at thumbMaxSidePx.
                layoutParams.width = (int) (thumbSidePx * (imgWidth / imgHeight));
                if (layoutParams.width > thumbMaxSidePx)
                {
                    layoutParams.width = thumbMaxSidePx;
                }
                imageView.setLayoutParams(layoutParams);
                gifImageView.setLayoutParams(layoutParams);
            }
        } catch (Throwable e)
        {
            // Any failure while sizing is only logged, so the views keep their previous size.
            e.printStackTrace();
        }
    }


    /**
     * Requests the full attachment, which a GIF needs before it can play; the callback is set
     * first so the download's status reports go to emCallBack.
     */
    private void downloadGif()
    {
        message.setMessageStatusCallback(emCallBack);
        // download the file
        EMClient.getInstance().chatManager().downloadAttachment(message);
    }

    /**
     * Requests only the thumbnail, which is enough for the static view; the full image is not
     * fetched here.
     */
    private void downloadImage()
    {
        message.setMessageStatusCallback(emCallBack);
        // download the thumbnail
        EMClient.getInstance().chatManager().downloadThumbnail(message);
    }
}
