/*
 * The crop runs synchronously on the calling thread inside onStartCrop. Its outcome is then posted
 * to the main thread, where the fragment receives it through onActivityResult with the same
 * request code. onCropFinish later turns that result back into the destination uri. crop first
 * reads only the picture bounds, then picks a power-of-two sample size, cuts the centred area,
 * shrinks it and writes PNG or JPEG depending on how the destination ends.
 */
package com.selbetix.piaou.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.bilibili.boxing.loader.IBoxingCrop;
import com.bilibili.boxing.model.config.BoxingCropOption;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The picker's crop step without an interactive crop screen: the picked picture is cut to the
 * largest centred area with the requested aspect ratio (the whole picture for 0:0), scaled down
 * to at most MAX_SIDE pixels and written to the crop destination. The result is handed to the
 * picker's fragment as the crop screen's activity result would be.
 */
public class BoxingUcrop implements IBoxingCrop {

    /**
     * The upper bound for the longer side of the written picture, and also the size the sample
     * size is chosen against.
     */
    private static final int MAX_SIDE = 1280;

    @Override
    public void onStartCrop(Context context, final Fragment fragment, BoxingCropOption cropConfig,
                            String path, final int requestCode) {
        final Intent data = new Intent();
        // A missing option or destination counts as failure before anything is decoded.
        final boolean ok = cropConfig != null && cropConfig.getDestination() != null
                && crop(context, path, cropConfig);
        if (ok) {
            data.setData(cropConfig.getDestination());
        }
        // Posting delivers the result after onStartCrop returns, as a real activity result would
        // arrive, and always on the main thread. A fragment that is no longer added receives
        // nothing.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (fragment.isAdded()) {
                    fragment.onActivityResult(requestCode, ok ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
                }
            }
        });
    }

    @Override
    public Uri onCropFinish(int resultCode, Intent data) {
        // A cancelled crop or a missing intent gives null; on success this is the destination set
        // in onStartCrop.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return null;
        }
        return data.getData();
    }

    private static boolean crop(Context context, String path, BoxingCropOption option) {
        if (path == null) {
            return false;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        // A missing file, or one that can't be decoded as an image, reports no size and fails
        // here.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return false;
        }

        // The centred area with the wanted ratio, in the picture's own pixels.
        int cropWidth = bounds.outWidth;
        int cropHeight = bounds.outHeight;
        float ratioX = option.getAspectRatioX();
        float ratioY = option.getAspectRatioY();
        // For example, a 4000x3000 picture with ratio 1:1 has 1.33 > 1, so cropWidth becomes 3000
        // and the area is 3000x3000. A zero or negative value in either ratio keeps the whole
        // picture.
        if (ratioX > 0 && ratioY > 0) {
            float wanted = ratioX / ratioY;
            if ((float) cropWidth / cropHeight > wanted) {
                cropWidth = Math.round(cropHeight * wanted);
            } else {
                cropHeight = Math.round(cropWidth / wanted);
            }
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // The sample size doubles while one more halving would still leave a side of at least
        // MAX_SIDE. For 3000x3000: 3000/2 = 1500 ≥ 1280 gives 2, then 3000/4 = 750 stops, so the
        // file is decoded at half size.
        while (cropWidth / (options.inSampleSize * 2) >= MAX_SIDE || cropHeight / (options.inSampleSize * 2) >= MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap source = BitmapFactory.decodeFile(path, options);
        if (source == null) {
            return false;
        }
        int sample = options.inSampleSize;
        // The crop area is converted to sampled pixels and clamped to the decoded bitmap, so it
        // never runs past its edges; the minimum of 1 keeps createBitmap from getting a zero size.
        // Continuing the example, 4000x3000 decodes to 2000x1500, and the area is 1500x1500 at x =
        // 250, y = 0.
        int width = Math.max(1, Math.min(source.getWidth(), cropWidth / sample));
        int height = Math.max(1, Math.min(source.getHeight(), cropHeight / sample));
        int x = (source.getWidth() - width) / 2;
        int y = (source.getHeight() - height) / 2;
        Bitmap cropped = Bitmap.createBitmap(source, x, y, width, height);

        // In the example, 1500 exceeds 1280, so scale is 1280/1500 ≈ 0.853 and the result is
        // 1280x1280. Smaller areas keep scale 1, and no scaled copy is made.
        float scale = Math.min(1f, (float) MAX_SIDE / Math.max(width, height));
        Bitmap result = scale < 1f
                ? Bitmap.createScaledBitmap(cropped, Math.round(width * scale), Math.round(height * scale), true)
                : cropped;

        Uri destination = option.getDestination();
        OutputStream out = null;
        try {
            // A file uri, or one without a scheme, is written directly, with missing folders
            // created. Other schemes, such as content, go through the ContentResolver.
            if (ContentResolver.SCHEME_FILE.equals(destination.getScheme()) || destination.getScheme() == null) {
                File file = new File(destination.getPath());
                if (file.getParentFile() != null && !file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                out = new java.io.FileOutputStream(file);
            } else {
                out = context.getContentResolver().openOutputStream(destination);
            }
            if (out == null) {
                return false;
            }
            // Only a destination ending in .png is written as PNG; every other destination becomes
            // JPEG at quality 90.
            boolean png = destination.toString().toLowerCase().endsWith(".png");
            return result.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
            // createBitmap and createScaledBitmap may return their input unchanged, so the
            // identity checks keep a single bitmap from being recycled twice.
            if (result != cropped) {
                result.recycle();
            }
            if (cropped != source) {
                cropped.recycle();
            }
            source.recycle();
        }
    }
}
