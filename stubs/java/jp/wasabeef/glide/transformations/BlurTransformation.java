/*
 * Stand-in for glide-transformations 2.0.x (the Glide 3 API with (Context) constructors; only
 * 1.0.x and the Glide 4 releases are served): blurs the bitmap Glide hands it with three passes
 * of a box blur of radius 25 in each direction (close to a Gaussian), in plain Java on its pixels.
 */
package jp.wasabeef.glide.transformations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class BlurTransformation extends BitmapTransformation {
    private static final int RADIUS = 25;

    public BlurTransformation(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(source, 0, 0, paint);

        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        blur(pixels, width, height, RADIUS);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /** Three box-blur passes, each horizontal then vertical, over ARGB pixels in place. */
    static void blur(int[] pixels, int width, int height, int radius) {
        int[] tmp = new int[pixels.length];
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, tmp, width, height, radius, true);
            boxBlur(tmp, pixels, width, height, radius, false);
        }
    }

    private static void boxBlur(int[] in, int[] out, int width, int height, int radius, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        int step = horizontal ? 1 : width;
        int window = radius * 2 + 1;
        for (int line = 0; line < lines; line++) {
            int start = horizontal ? line * width : line;
            long a = 0, r = 0, g = 0, b = 0;
            // Edges are extended: indices outside the line take the nearest pixel.
            for (int i = -radius; i <= radius; i++) {
                int c = in[start + clamp(i, length) * step];
                a += c >>> 24; r += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff;
            }
            for (int i = 0; i < length; i++) {
                out[start + i * step] = (int) (a / window) << 24 | (int) (r / window) << 16
                        | (int) (g / window) << 8 | (int) (b / window);
                int add = in[start + clamp(i + radius + 1, length) * step];
                int sub = in[start + clamp(i - radius, length) * step];
                a += (add >>> 24) - (sub >>> 24);
                r += ((add >> 16) & 0xff) - ((sub >> 16) & 0xff);
                g += ((add >> 8) & 0xff) - ((sub >> 8) & 0xff);
                b += (add & 0xff) - (sub & 0xff);
            }
        }
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }

    @Override
    public String getId() {
        return "BlurTransformation(radius=" + RADIUS + ")";
    }
}
