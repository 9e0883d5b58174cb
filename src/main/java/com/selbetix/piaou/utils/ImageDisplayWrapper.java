/*
 * Static facade over Glide 3 that loads images into ImageView instances. Each display method and
 * gif first passes the view through verify, then builds one Glide request with its own
 * placeholder, scaling, priority, caching or transformation choices. The Uri overloads share the
 * base builder from load. Most image names are turned into request strings by Utils.formatUrl
 * before loading. downloadBottomIcon and clearCacheDiskSelf move blocking Glide work off the main
 * thread, and fitWidth sets a view's height from the decoded bitmap's aspect ratio.
 */
package com.selbetix.piaou.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.HomeOrientation;
import com.selbetix.piaou.net.result.BottomIconResult;
import com.selbetix.piaou.storage.file.FileService;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.widget.RotateTransformation;
import com.selbetix.piaou.widget.listener.SimpleGlideRequestListener;

import java.io.File;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.CropCircleTransformation;
import jp.wasabeef.glide.transformations.GrayscaleTransformation;

/**
 * 图片加载器---门面模式
 * glide 封装
 */
public class ImageDisplayWrapper {
    /**
     * Shared base request for the Uri overloads. It is bound to the application context, so the
     * load follows the application's lifecycle rather than an activity's. It sets a 300 ms
     * cross-fade and a center crop, and callers extend it by chaining further options.
     */
    private static DrawableRequestBuilder<Uri> load(Uri uri) {
        return Glide.with(BaseApplication.getApplication())
                .load(uri)
                .crossFade(300)
                .centerCrop()
                ;
    }

    public static void display(ImageView imageView, String uri) {
        if (!verify(imageView)) {
            return;
        }
        // When Utils.isNull flags the string, an empty string is parsed instead, since Uri.parse
        // throws on null. The Uri overload then applies its own check.
        display(imageView, Uri.parse(Utils.isNull(uri) ? "" : uri));
    }

    public static void display(ImageView imageView, Uri uri) {
        if (!verify(imageView)) {
            return;
        }
        // A flagged Uri is swapped for Uri.EMPTY, so Glide always receives a non-null model.
        load(Utils.isNull(uri) ? Uri.EMPTY : uri).into(imageView);
    }


    public static void display(ImageView imageView, String uri, int placeHolder) {
        if (!verify(imageView)) {
            return;
        }
        display(imageView, Uri.parse(Utils.isNull(uri) ? "" : uri), placeHolder);
    }

    public static void display(ImageView imageView, Uri uri, int placeHolder) {
        if (!verify(imageView)) {
            return;
        }
        // The placeholder resource is shown while the request is pending.
        load(Utils.isNull(uri) ? Uri.EMPTY : uri)
                .placeholder(placeHolder)
                .into(imageView);
    }

    public static void displayImage(ImageView imageView, String imageName) {
        if (!verify(imageView)) {
            return;
        }

        Log.e("ImageDisplayWrapper", "Utils.formatUrl(imageName) --> " + Utils.formatUrl(imageName));

        // The name is formatted by Utils.formatUrl before parsing, unlike display, which parses
        // the string as given.
        Uri uri = Uri.parse(Utils.formatUrl(imageName));
        // centerCrop repeats the crop that load already sets, and the default icon is the
        // placeholder.
        load(Utils.isNull(uri) ? Uri.EMPTY : uri)
                .centerCrop()
                .placeholder(R.drawable.icon_default)
                .into(imageView);
    }

    public static void displayImage1(ImageView imageView, String imageName) {
        if (!verify(imageView)) {
            return;
        }

        Log.e("ImageDisplayWrapper", "Utils.formatUrl(imageName) --> " + Utils.formatUrl(imageName));

        Uri uri = Uri.parse(Utils.formatUrl(imageName));
        // Same path as displayImage, but fitCenter is chained after load's center crop, so the
        // image is scaled to fit inside the view instead of filling it.
        load(Utils.isNull(uri) ? Uri.EMPTY : uri)
                .fitCenter()
                .placeholder(R.drawable.icon_default)
                .into(imageView);
    }

    public static void displayOriImage(ImageView imageView, String imageName) {
        if (!verify(imageView)) {
            return;
        }
        Uri uri = Uri.parse(Utils.formatUrl(imageName));

        uri = Utils.isNull(uri) ? Uri.EMPTY : uri;

        // Builds the request directly instead of through load, so no cross-fade is set. It decodes
        // as a Bitmap in ARGB_8888 rather than Glide 3's RGB_565 default, which keeps full colour
        // depth and transparency.
        Glide.with(BaseApplication.getApplication())
                .load(uri)
                .asBitmap()
                .format(DecodeFormat.PREFER_ARGB_8888)
                .centerCrop()
                .placeholder(R.drawable.icon_default)
                .into(imageView);
    }

    public static void displayLocalImage(ImageView imageView, Uri uri) {
        if (!verify(imageView)) {
            return;
        }

        // Disk and memory caching are both off, so each call decodes the source again, and a file
        // rewritten under the same Uri shows its new contents.
        load(Utils.isNull(uri) ? Uri.EMPTY : uri)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(imageView);
    }

    public static void displayDontAnimate(ImageView imageView, Uri uri) {
        if (!verify(imageView)) {
            return;
        }

        // dontAnimate removes the 300 ms cross-fade that load sets, so the image appears at once.
        load(Utils.isNull(uri) ? Uri.EMPTY : uri)
                .dontAnimate()
                .into(imageView);
    }

    public static void displayDontAnimate(ImageView imageView, Uri uri,
                                          int placeHolder,
                                          SimpleGlideRequestListener listener) {
        if (!verify(imageView)) {
            return;
        }

        // As above, with a placeholder and with a listener that receives Glide's success and
        // failure callbacks.
        load(Utils.isNull(uri) ? Uri.EMPTY : uri)
                .placeholder(placeHolder)
                .dontAnimate()
                .listener(listener)
                .into(imageView);
    }

    public static void displayAvatar(ImageView imageView, String imageName) {
        if (!verify(imageView)) {
            return;
        }

        // An empty name is replaced by a fixed non-empty string, so Utils.formatUrl never receives
        // an empty or null value and the request still runs.
        if (TextUtils.isEmpty(imageName)) {
            imageName = "**";
        }

        Glide.with(BaseApplication.getApplication())
                .load(Utils.formatUrl(imageName))
                .placeholder(R.drawable.image_avatar_default)
                .centerCrop()
                .into(imageView);
    }

    public static void displayRectangleAvatar(ImageView imageView, int placeHolder) {
        if (!verify(imageView)) {
            return;
        }

        // Loads a drawable resource id rather than a URL. The default avatar shows only until that
        // resource is decoded.
        Glide.with(BaseApplication.getApplication())
                .load(placeHolder)
                .placeholder(R.drawable.image_avatar_default)
                .centerCrop()
                .into(imageView);
    }

    public static void displayCircleAvatar(ImageView imageView, String imageName) {
        if (!verify(imageView)) {
            return;
        }

        if (TextUtils.isEmpty(imageName)) {
            imageName = "**";
        }

        // Uses the same empty-name handling as displayAvatar, with CropCircleTransformation
        // applied through bitmapTransform and a circular placeholder.
        Glide.with(BaseApplication.getApplication())
                .load(Utils.formatUrl(imageName))
                .placeholder(R.drawable.image_avatar_default_circle)
                .centerCrop()
                .bitmapTransform(new CropCircleTransformation(BaseApplication.getApplication()))
                .into(imageView);
    }

    public static void displayCircleAvatar(ImageView imageView, int placeHolder) {
        if (!verify(imageView)) {
            return;
        }

        // Resource-id variant of the circular avatar, with the same placeholder and
        // transformation.
        Glide.with(BaseApplication.getApplication())
                .load(placeHolder)
                .placeholder(R.drawable.image_avatar_default_circle)
                .centerCrop()
                .bitmapTransform(new CropCircleTransformation(BaseApplication.getApplication()))
                .into(imageView);
    }

    public static void displayFeedImage(ImageView imageView, String imageName) {
        if (!verify(imageView)) {
            return;
        }

        if (TextUtils.isEmpty(imageName)) {
            imageName = "**";
        }


        // crossFade(0) keeps the fade animation but with zero duration, so feed images switch in
        // without a visible transition.
        Glide.with(BaseApplication.getApplication())
                .load(Utils.formatUrl(imageName))
                .centerCrop()
                .crossFade(0)
                .into(imageView);

    }

    public static void displayAvatar(ImageView imageView, int placeHolder) {
        if (!verify(imageView)) {
            return;
        }

        // Loads the resource id with a center crop and no placeholder.
        Glide.with(BaseApplication.getApplication())
                .load(placeHolder)
                .centerCrop()
                .into(imageView);
    }

    public static void displayAdvertisement(ImageView imageView, Uri uri,
                                            RequestListener<Uri, GlideDrawable> listener) {
        if (!verify(imageView)) {
            return;
        }

        // Flagged Uris become Uri.EMPTY. Priority.HIGH lets this request start ahead of
        // normal-priority requests waiting in Glide's queue, and the listener is told of success
        // or failure.
        uri = Utils.isNull(uri) ? Uri.EMPTY : uri;

        Glide.with(BaseApplication.getApplication())
                .load(uri)
                .priority(Priority.HIGH)
                .centerCrop()
                .listener(listener)
                .into(imageView);
    }

    public static void displayPreviewImage(ImageView imageView, Uri uri) {
        if (!verify(imageView)) {
            return;
        }

        // No scaling option is set, so Glide picks scaling from the view's scale type. Unlike the
        // other Uri methods, the Uri is passed on as given.
        Glide.with(BaseApplication.getApplication())
                .load(uri)
                .into(imageView);
    }

    public static void displayPreviewImage(ImageView imageView, Uri uri,
                                           RequestListener<Uri, GlideDrawable> listener) {
        if (!verify(imageView)) {
            return;
        }

        Glide.with(BaseApplication.getApplication())
                .load(uri)
                .listener(listener)
                .into(imageView);
    }

    public static void displayBillImage(ImageView imageView, String imageName) {

        if (!verify(imageView)) {
            return;
        }

        Uri uri = Uri.parse(Utils.formatUrl(imageName));
        // Formatted name loaded at high priority, with no crop or placeholder.
        Glide.with(BaseApplication.getApplication())
                .load(uri)
                .priority(Priority.HIGH)
                .into(imageView);
    }

    public static void displayTopLineImage(ImageView imageView, String imageName) {

        if (!verify(imageView)) {
            return;
        }

        Uri uri = Uri.parse(Utils.formatUrl(imageName));

        // Same as displayBillImage, with a center crop added.
        Glide.with(BaseApplication.getApplication())
                .load(uri)
                .centerCrop()
                .priority(Priority.HIGH)
                .into(imageView);

    }

    public static void displayPreviewShareResult(ImageView imageView) {

        if (!verify(imageView)) {
            return;
        }

        // Shows the bundled sample drawable whatever the state.
        Glide.with(BaseApplication.getApplication())
                .load(R.drawable.image_share_result_sample)
                .into(imageView);
    }

    public static void displayCoverResult(ImageView imageView, HomeOrientation orientation,
                                          String url) {
        if (!verify(imageView)) {
            return;
        }
        Uri uri = Uri.parse(Utils.formatUrl(url));

        // Decodes as a Bitmap so that RotateTransformation can act on it with the given
        // orientation after the center crop. DiskCacheStrategy.RESULT stores the transformed
        // result on disk rather than the source data.
        Glide.with(BaseApplication.getApplication())
                .load(uri)
                .asBitmap()
                .centerCrop()
                .transform(new RotateTransformation(BaseApplication.getApplication(), orientation))
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(imageView);
    }

    public static void displayBlurImage(ImageView imageView, String uri) {
        if (!verify(imageView)) {
            return;
        }

        // The blur runs on the decoded bitmap. This overload formats the name with
        // Utils.formatUrl.
        Glide.with(BaseApplication.getApplication())
                .load(Utils.formatUrl(uri))
                .bitmapTransform(new BlurTransformation(BaseApplication.getApplication()))
                .into(imageView);
    }

    public static void displayBlurImage(ImageView imageView, int uri) {
        if (!verify(imageView)) {
            return;
        }

        // This overload takes a drawable resource id, and it builds the blur with the view's
        // context rather than the application's.
        Glide.with(BaseApplication.getApplication())
                .load(uri)
                .bitmapTransform(new BlurTransformation(imageView.getContext()))
                .into(imageView);
    }

    /**
     * 显示活动封面图片，置灰过期
     */
    public static void displayEventCover(ImageView v, String img, boolean expired) {
        if (!verify(v)) {
            return;
        }
        // Bound to the view's context, so Glide ties the request to that context's lifecycle. The
        // raw builder lets the transformation be added conditionally before into is called.
        DrawableRequestBuilder b = Glide.with(v.getContext()).load(Utils.formatUrl(img));

        if (expired) {
            // Glide 3 builders change in place, so the returned builder can be ignored. The
            // grayscale transformation and 0.7 alpha together mark an expired event.
            b.bitmapTransform(new GrayscaleTransformation(v.getContext()));
            v.setAlpha(0.7f);
        } else {
            // Alpha is reset for live events, so a reused view that last showed an expired cover
            // is not left dimmed.
            v.setAlpha(1.0f);
        }

        b.into(v);
    }


    public static void gif(ImageView v, int id) {
        if (!verify(v)) {
            return;
        }
        // Decodes the resource id as an animated GIF, center-cropped to the view.
        Glide.with(v.getContext())
                .load(id)
                .asGif()
                .centerCrop()
                .into(v);
    }

    /**
     * Returns true only for a non-null view whose context is non-null and is not a finishing
     * BaseActivity. Other context types, such as the application, pass without any lifecycle
     * check.
     */
    private static boolean verify(ImageView iv) {
        if (iv == null) {
            return false;
        }
        if (iv.getContext() == null) {
            return false;
        }
        if (iv.getContext() instanceof BaseActivity) {
            if (((BaseActivity) iv.getContext()).isFinishing()) {
                return false;
            }
        }
        return true;
    }

    // 下载主页底部icon
    public static void downloadBottomIcon(BottomIconResult.Data d) {
        // The four icon names are read from d now, before the worker thread starts, so later
        // changes to d do not affect this download.
        final String[] icons = {d.home, d.message, d.discovery, d.mine};

        // Downloading runs on a new thread because Glide's blocking get must not be called on the
        // main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    for (String s : icons) {
                        if (!Utils.isEmpty(s)) {
                            // Each name serves both as the local file name and, through
                            // Utils.formatUrl, as the download source. For a name abc, the target
                            // is FILES_DIR + abc.png.
                            String destFile = FileService.FILES_DIR + s + ".png";
                            //文件已存在且可以解码则不需要下载
                            if (!new File(destFile).exists() || BitmapFactory.decodeFile(destFile) == null) {
                                // downloadOnly(40, 40).get() blocks until Glide has fetched the
                                // source data into its cache, then returns that cached file.
                                File downloaded = Glide.with(BaseApplication.getApplication())
                                        .load(Utils.formatUrl(s))
                                        .downloadOnly(40, 40)
                                        .get();
                                // The cached file is copied into the files directory under the
                                // icon name, and Glide's copy is then deleted with FileUtils.$del.
                                FileService.copyFileToFiles(downloaded.getAbsolutePath(), s + ".png");
                                FileUtils.$del(downloaded);
                            }
                        }
                    }
                } catch (Throwable tt) {
                    // The try wraps the whole loop, so one failure means the icons after it are
                    // not fetched during this call.
                    tt.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * 磁盘缓存需要在子线程中清理，在主线程调用时另起线程
     */
    public static boolean clearCacheDiskSelf() {
        try {
            // On the main thread, clearing is handed to a new thread and true is returned at once,
            // before clearing has finished. Failures on that thread are not caught here.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.get(BaseApplication.getInstance()).clearDiskCache();
                    }
                }).start();
            } else {
                Glide.get(BaseApplication.getInstance()).clearDiskCache();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void fitScreenWidth(ImageView v, String uri) {
        // Uses the screen width reported by DisplayUtils as the target width.
        fitWidth(v, uri, DisplayUtils.screenWidth(v));
    }

    public static void fitWidth(final ImageView v, String uri, final int width) {
        Glide.with(v.getContext())
                .load(Uri.parse(Utils.formatUrl(uri)))
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // The height follows the width ratio. A target width of 1080 and a 540x300
                        // bitmap give r = 2.0 and a height of 600 px.
                        float r = width / (float) resource.getWidth();
                        ViewUtils.setViewPxHeight(v, (int) (resource.getHeight() * r));
                        v.setImageBitmap(resource);
                    }
                });
    }

}
