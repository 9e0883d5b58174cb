/*
 * Stand-in for android-gif-drawable (served, but its decoder is the native
 * libpl_droidsonroids_gif.so, which cannot load on a desktop JVM): a Drawable made from a GIF file
 * with Android's own decoders. android.graphics.Movie decodes and plays the animation (frames
 * advance while running, looping over the movie's duration); where Movie cannot decode the file,
 * BitmapFactory's first frame is shown still. Like the library's, the animation runs from the
 * start and can be stopped and restarted through Animatable. A missing or undecodable file throws IOException,
 * as the library does.
 */
package pl.droidsonroids.gif;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Movie;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class GifDrawable extends Drawable implements Animatable {
    private static final long FRAME_DELAY = 16L;

    private final Movie movie;
    private final Bitmap firstFrame;
    private final int width;
    private final int height;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private boolean running;
    private boolean frameScheduled;
    private long startTime;
    private long pausedAt;

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            frameScheduled = false;
            if (running) invalidateSelf();
        }
    };

    public GifDrawable(String filePath) throws IOException {
        if (filePath == null || !new File(filePath).isFile()) {
            throw new FileNotFoundException(filePath);
        }
        Movie m = null;
        try {
            m = Movie.decodeFile(filePath);
        } catch (Throwable e) {
            // Movie is not available in this runtime; fall back to the first frame below.
        }
        if (m != null && m.width() > 0 && m.height() > 0) {
            movie = m;
            firstFrame = null;
            width = m.width();
            height = m.height();
            running = m.duration() > 0;
            startTime = SystemClock.uptimeMillis();
        } else {
            Bitmap bitmap = BitmapFactory.decodeFile(filePath);
            if (bitmap == null) {
                throw new IOException("Not a decodable image: " + filePath);
            }
            movie = null;
            firstFrame = bitmap;
            width = bitmap.getWidth();
            height = bitmap.getHeight();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (movie != null) {
            int duration = movie.duration();
            long elapsed = (running ? SystemClock.uptimeMillis() : pausedAt) - startTime;
            movie.setTime(duration > 0 ? (int) (elapsed % duration) : 0);
            int save = canvas.save();
            canvas.translate(bounds.left, bounds.top);
            if (bounds.width() > 0 && bounds.height() > 0) {
                canvas.scale(bounds.width() / (float) width, bounds.height() / (float) height);
            }
            movie.draw(canvas, 0, 0, paint);
            canvas.restoreToCount(save);
            if (running && !frameScheduled && getCallback() != null) {
                frameScheduled = true;
                scheduleSelf(nextFrame, SystemClock.uptimeMillis() + FRAME_DELAY);
            }
        } else {
            canvas.drawBitmap(firstFrame, null, bounds, paint);
        }
    }

    @Override
    public void start() {
        if (movie == null || movie.duration() <= 0 || running) return;
        startTime += SystemClock.uptimeMillis() - pausedAt;
        running = true;
        invalidateSelf();
    }

    @Override
    public void stop() {
        if (!running) return;
        running = false;
        pausedAt = SystemClock.uptimeMillis();
        unscheduleSelf(nextFrame);
        frameScheduled = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    /** The animation's length in ms; 0 for a still image. */
    public int getDuration() {
        return movie == null ? 0 : movie.duration();
    }

    /** Bytes held for one ARGB frame, the buffer a frame is drawn into. */
    public long getAllocationByteCount() {
        return (long) width * height * 4;
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
