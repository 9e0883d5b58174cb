/*
 * Shrinks an image file so that it fits a maximum size and writes it as JPEG. compressToBitmap
 * reads the bounds and EXIF rotation, works out the upright size and a scale no greater than 1,
 * decodes with a power-of-two sample, then draws rotated and scaled onto a white bitmap of the
 * exact target size. compressToFile writes that bitmap to a "compress_" file and recycles it. On
 * any failure it returns the original file. The static helpers, including the Uri form, use the
 * defaults with no destination folder. Builder fixes the destination to a folder under the context
 * cache.
 */
package com.selbetix.piaou.utils.compressor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import com.selbetix.piaou.storage.file.FileService;
import com.selbetix.piaou.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Scales images down to fit a maximum size (decoding with a power-of-two sample size, then an
 * exact scale), turns them upright from their EXIF orientation and writes them as JPEG into the
 * cache folder. The static forms use the upload defaults: at most 1280x1280, quality 80.
 */
public class Compressor {

    /**
     * Applies to both width and height, so a default result is at most 1280x1280.
     */
    private static final float DEFAULT_MAX_SIZE = 1280f;
    private static final int DEFAULT_QUALITY = 80;

    private final float maxWidth;
    private final float maxHeight;
    private final int quality;
    private final String destinationDir;

    private Compressor(float maxWidth, float maxHeight, int quality, String destinationDir) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.quality = quality;
        this.destinationDir = destinationDir;
    }

    /**
     * With no destination folder, targetFile falls back to FileService.CACHE_DIR.
     */
    private static Compressor defaultCompressor() {
        return new Compressor(DEFAULT_MAX_SIZE, DEFAULT_MAX_SIZE, DEFAULT_QUALITY, null);
    }

    /**
     * The compressed copy of the file, or the file itself when it can't be decoded or written.
     */
    public static File toFile(File file) {
        return defaultCompressor().compressToFile(file);
    }

    /**
     * An empty or null path is returned as it is, with no file created.
     */
    public static String toFile(String path) {
        if (Utils.isEmpty(path)) {
            return path;
        }
        return toFile(new File(path)).getAbsolutePath();
    }

    /**
     * For file uris, the compressed copy's uri; other uris are returned unchanged.
     */
    public static Uri toUri(Uri uri) {
        // Only file uris, or uris without a scheme, are compressed. Content and other uris pass
        // through unchanged.
        if (uri == null || uri.getPath() == null
                || (uri.getScheme() != null && !"file".equals(uri.getScheme()))) {
            return uri;
        }
        File source = new File(uri.getPath());
        File compressed = toFile(source);
        // Compared by reference. toFile returns the very same File object when it could not
        // compress, so the original uri is kept.
        return compressed == source ? uri : Uri.fromFile(compressed);
    }

    public File compressToFile(File file) {
        // A missing file or a directory is returned unchanged.
        if (file == null || !file.isFile()) {
            return file;
        }
        Bitmap bitmap = compressToBitmap(file);
        if (bitmap == null) {
            return file;
        }
        // An existing copy with the same name is overwritten.
        File target = targetFile(file);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(target);
            // quality runs 0–100 and is always 80 in this class.
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.flush();
            return target;
        } catch (IOException e) {
            e.printStackTrace();
            return file;
        } finally {
            // The bitmap is recycled on both the success and the failure path. Callers receive
            // only the file, never the bitmap.
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * The image scaled to fit maxWidth x maxHeight (never enlarged), upright, on white where it
     * was transparent. Null when the file can't be decoded.
     */
    public Bitmap compressToBitmap(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        String path = file.getAbsolutePath();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // A bounds-only decode, used to size the real decode.
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }

        // Example: a 4000x3000 file with EXIF rotation 90 is shown 3000x4000, so ratio = min(1,
        // 1280/3000, 1280/4000) = 0.32 and the target is 960x1280.
        int degrees = readRotation(path);
        // Width and height as the image is shown, after turning it upright.
        int shownWidth = degrees % 180 == 0 ? options.outWidth : options.outHeight;
        int shownHeight = degrees % 180 == 0 ? options.outHeight : options.outWidth;
        float ratio = Math.min(1f, Math.min(maxWidth / shownWidth, maxHeight / shownHeight));

        options.inJustDecodeBounds = false;
        // For the example, sampleSize(3000, 4000, 960, 1280) is 2, so the decoded bitmap is
        // 2000x1500 in the file's own orientation.
        options.inSampleSize = sampleSize(shownWidth, shownHeight, shownWidth * ratio, shownHeight * ratio);
        Bitmap decoded;
        try {
            decoded = BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
        if (decoded == null) {
            return null;
        }

        // At least 1 pixel, so a very thin image never asks for a zero-sized bitmap.
        int targetWidth = Math.max(1, Math.round(shownWidth * ratio));
        int targetHeight = Math.max(1, Math.round(shownHeight * ratio));
        Matrix matrix = new Matrix();
        int decodedShownWidth = degrees % 180 == 0 ? decoded.getWidth() : decoded.getHeight();
        int decodedShownHeight = degrees % 180 == 0 ? decoded.getHeight() : decoded.getWidth();
        // Turn about the centre, move back into view, then scale to the exact target size.
        matrix.postRotate(degrees, decoded.getWidth() / 2f, decoded.getHeight() / 2f);
        matrix.postTranslate((decodedShownWidth - decoded.getWidth()) / 2f, (decodedShownHeight - decoded.getHeight()) / 2f);
        matrix.postScale((float) targetWidth / decodedShownWidth, (float) targetHeight / decodedShownHeight);

        Bitmap result = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // JPEG has no alpha, so transparent areas are filled with white rather than left to come
        // out black.
        canvas.drawColor(Color.WHITE);
        // Bitmap filtering smooths the final non-integer scale.
        canvas.drawBitmap(decoded, matrix, new android.graphics.Paint(android.graphics.Paint.FILTER_BITMAP_FLAG));
        decoded.recycle();
        return result;
    }

    /**
     * The largest power of two at which both sides still stay at or above the requested size, so
     * the exact scale afterwards only shrinks. For example, 3000x4000 toward 960x1280 gives 2.
     */
    private static int sampleSize(int width, int height, float reqWidth, float reqHeight) {
        int sample = 1;
        while (width / (sample * 2) >= reqWidth && height / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        return sample;
    }

    /**
     * Only the three pure rotations are honoured. Mirrored orientations, unknown values and
     * unreadable EXIF all give 0.
     */
    private static int readRotation(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * "compress_<name>.jpg" in the destination folder: the Builder's context cache, else the
     * app cache folder, else the source's own folder.
     */
    private File targetFile(File source) {
        String dir = destinationDir;
        if (Utils.isEmpty(dir)) {
            dir = FileService.CACHE_DIR;
        }
        // If the cache folder is empty as well, the copy goes next to the source file.
        File folder = Utils.isEmpty(dir) ? source.getParentFile() : new File(dir);
        if (folder != null && !folder.exists()) {
            folder.mkdirs();
        }
        String name = source.getName();
        // dot > 0 keeps names that start with a dot whole. "IMG_1.png" becomes
        // "compress_IMG_1.jpg".
        int dot = name.lastIndexOf('.');
        if (dot > 0) {
            name = name.substring(0, dot);
        }
        return new File(folder, "compress_" + name + ".jpg");
    }

    /**
     * Only the maximum size can be changed. Quality stays at the default, and files go to the
     * context cache's "compressor" folder.
     */
    public static class Builder {

        private float maxWidth = DEFAULT_MAX_SIZE;
        private float maxHeight = DEFAULT_MAX_SIZE;
        private final String destinationDir;

        public Builder(Context context) {
            // The context must not be null. The folder path is fixed at construction, and
            // targetFile creates the folder when needed.
            destinationDir = context.getCacheDir().getAbsolutePath() + File.separator + "compressor";
        }

        public Builder setMaxWidth(float maxWidth) {
            this.maxWidth = maxWidth;
            return this;
        }

        public Builder setMaxHeight(float maxHeight) {
            this.maxHeight = maxHeight;
            return this;
        }

        public Compressor build() {
            return new Compressor(maxWidth, maxHeight, DEFAULT_QUALITY, destinationDir);
        }
    }
}
