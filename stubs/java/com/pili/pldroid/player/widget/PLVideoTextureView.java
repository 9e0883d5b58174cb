/*
 * Stand-in for Qiniu PLDroidPlayer 2.x (vendor jar + native decoder .so, not served): the video
 * view. It decodes and draws nothing; it keeps the playback state and clock and calls the
 * listeners the app sets, on the main thread:
 *  - setVideoPath(): a missing local file (or an empty path) reports onError(-2, open failed);
 *    for a local file or content Uri the duration and video size are read with Android's
 *    MediaMetadataRetriever (onVideoSizeChanged when known); other URLs (http, rtmp) are streams
 *    of unknown length; an rtmp live whose anchor stopped pushing (PiliCloud, the hub stand-in)
 *    reports onError(-2, open failed) too;
 *  - start(): the first start shows the buffering indicator, then hides it and the cover view and
 *    reports onInfo(MEDIA_INFO_VIDEO_RENDERING_START) and, for local media, onBufferingUpdate(100);
 *    the position advances with the clock at the play speed ((numerator << 16) | denominator);
 *    at the end of a media of known length: onCompletion, or back to 0 when looping;
 *  - pause(), seekTo(), stopPlayback() (back to idle; setVideoPath is needed again).
 * The view is its own MediaPlayerControl for the IMediaController it is given, and a tap shows or
 * hides that controller.
 */
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.IMediaController;
import com.pili.pldroid.player.PLOnBufferingUpdateListener;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;
import com.qiniu.pili.PiliCloud;

import java.io.File;

/**
 * Models playback as a state machine and a clock: the position is positionAtAnchor plus the uptime
 * since anchorTime, scaled by the play speed, and each start, pause, seek or speed change
 * re-anchors it. Two posted runnables deliver the player events, firstFrame for the first frame
 * and completion for the end of media of known length, and reset() cancels both. Unlike the SDK
 * view, it has no decoder or surface, so nothing is ever drawn or heard.
 */
public class PLVideoTextureView extends FrameLayout implements IMediaController.MediaPlayerControl {
    public static final int ASPECT_RATIO_ORIGIN = 0;
    public static final int ASPECT_RATIO_FIT_PARENT = 1;
    public static final int ASPECT_RATIO_PAVED_PARENT = 2;
    public static final int ASPECT_RATIO_16_9 = 3;
    public static final int ASPECT_RATIO_4_3 = 4;

    private static final int STATE_IDLE = 0;
    private static final int STATE_ERROR = -1;
    private static final int STATE_PREPARED = 1;
    private static final int STATE_PLAYING = 2;
    private static final int STATE_PAUSED = 3;
    private static final int STATE_COMPLETED = 4;

    private String videoPath;
    private int state = STATE_IDLE;
    private boolean local;
    private boolean rendered;
    private long duration;
    private int videoWidth;
    private int videoHeight;
    private long positionAtAnchor;
    private long anchorTime;
    private int speedNumerator = 1;
    private int speedDenominator = 1;
    private boolean looping;
    private float leftVolume = 1f;
    private float rightVolume = 1f;
    private int displayAspectRatio = ASPECT_RATIO_FIT_PARENT;
    private AVOptions avOptions;

    private View bufferingIndicator;
    private View coverView;
    private IMediaController mediaController;
    private PLOnInfoListener onInfoListener;
    private PLOnErrorListener onErrorListener;
    private PLOnCompletionListener onCompletionListener;
    private PLOnVideoSizeChangedListener onVideoSizeChangedListener;
    private PLOnBufferingUpdateListener onBufferingUpdateListener;

    private final Runnable firstFrame = new Runnable() {
        @Override
        public void run() {
            if (state != STATE_PLAYING) return;
            rendered = true;
            if (bufferingIndicator != null) bufferingIndicator.setVisibility(GONE);
            if (coverView != null) coverView.setVisibility(GONE);
            if (onInfoListener != null) onInfoListener.onInfo(PLOnInfoListener.MEDIA_INFO_VIDEO_RENDERING_START, 0);
            if (local && onBufferingUpdateListener != null) onBufferingUpdateListener.onBufferingUpdate(100);
        }
    };

    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            if (state != STATE_PLAYING) return;
            if (looping) {
                positionAtAnchor = 0;
                anchorTime = SystemClock.uptimeMillis();
                scheduleCompletion();
                return;
            }
            positionAtAnchor = duration;
            state = STATE_COMPLETED;
            if (onCompletionListener != null) onCompletionListener.onCompletion();
            if (mediaController != null) mediaController.show();
        }
    };

    public PLVideoTextureView(Context context) {
        super(context);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setVideoPath(String path) {
        reset();
        videoPath = path;
        if (TextUtils.isEmpty(path)) {
            fail(PLOnErrorListener.ERROR_CODE_OPEN_FAILED);
            return;
        }
        Uri uri = Uri.parse(path);
        String scheme = uri.getScheme();
        MediaMetadataRetriever retriever = null;
        try {
            if (scheme == null || "file".equals(scheme)) {
                File file = new File(scheme == null ? path : uri.getPath());
                if (!file.isFile()) {
                    fail(PLOnErrorListener.ERROR_CODE_OPEN_FAILED);
                    return;
                }
                local = true;
                retriever = new MediaMetadataRetriever();
                retriever.setDataSource(file.getAbsolutePath());
            } else if ("rtmp".equals(scheme) && Boolean.FALSE.equals(PiliCloud.isOnAir(path))) {
                fail(PLOnErrorListener.ERROR_CODE_OPEN_FAILED);
                return;
            } else if ("content".equals(scheme) || "android.resource".equals(scheme)) {
                local = true;
                retriever = new MediaMetadataRetriever();
                retriever.setDataSource(getContext(), uri);
            }
            if (retriever != null) {
                duration = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                videoWidth = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                videoHeight = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            }
        } catch (RuntimeException e) {
            // Unreadable metadata: the media plays with unknown length and size.
        } finally {
            if (retriever != null) {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
        }
        state = STATE_PREPARED;
        if (mediaController != null) mediaController.setEnabled(true);
        if (videoWidth > 0 && videoHeight > 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (onVideoSizeChangedListener != null) {
                        onVideoSizeChangedListener.onVideoSizeChanged(videoWidth, videoHeight);
                    }
                }
            });
        }
    }

    @Override
    public void start() {
        if (state == STATE_COMPLETED) {
            positionAtAnchor = 0;
        } else if (state != STATE_PREPARED && state != STATE_PAUSED) {
            return;
        }
        state = STATE_PLAYING;
        anchorTime = SystemClock.uptimeMillis();
        if (!rendered) {
            if (bufferingIndicator != null) bufferingIndicator.setVisibility(VISIBLE);
            post(firstFrame);
        }
        scheduleCompletion();
    }

    @Override
    public void pause() {
        if (state != STATE_PLAYING) return;
        positionAtAnchor = getCurrentPosition();
        state = STATE_PAUSED;
        removeCallbacks(completion);
    }

    public void stopPlayback() {
        reset();
        if (mediaController != null) mediaController.setEnabled(false);
    }

    @Override
    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public long getCurrentPosition() {
        long position = positionAtAnchor;
        if (state == STATE_PLAYING) {
            // The position comes from uptime rather than a decoder, so it never stalls for
            // buffering as the SDK's can; e.g. 2000 ms playing at 0x20001 adds 4000 ms.
            position += (SystemClock.uptimeMillis() - anchorTime) * speedNumerator / speedDenominator;
        }
        return duration > 0 ? Math.min(position, duration) : position;
    }

    @Override
    public void seekTo(long pos) {
        if (state == STATE_IDLE || state == STATE_ERROR) return;
        positionAtAnchor = Math.max(0, duration > 0 ? Math.min(pos, duration) : pos);
        anchorTime = SystemClock.uptimeMillis();
        if (state == STATE_COMPLETED) state = STATE_PAUSED;
        if (state == STATE_PLAYING) scheduleCompletion();
    }

    /**
     * In this stub the value is fixed: 100 for opened local media and 0 for every stream; the SDK
     * reports the share actually buffered.
     */
    @Override
    public int getBufferPercentage() {
        return local && state != STATE_IDLE && state != STATE_ERROR ? 100 : 0;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    /** (numerator << 16) | denominator, e.g. 0x20001 for double speed. */
    public void setPlaySpeed(int speed) {
        int numerator = speed >>> 16;
        int denominator = speed & 0xFFFF;
        if (numerator == 0 || denominator == 0) return;
        positionAtAnchor = getCurrentPosition();
        anchorTime = SystemClock.uptimeMillis();
        speedNumerator = numerator;
        speedDenominator = denominator;
        if (state == STATE_PLAYING) scheduleCompletion();
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    /**
     * In this stub the levels are only stored, as no audio is played; the SDK view applies them to
     * its sound output.
     */
    public void setVolume(float left, float right) {
        leftVolume = left;
        rightVolume = right;
    }

    /**
     * onMeasure is not overridden here, so the view keeps its FrameLayout size; the SDK view sizes
     * its video by this mode.
     */
    public void setDisplayAspectRatio(int ratio) {
        displayAspectRatio = ratio;
        requestLayout();
    }

    /**
     * Kept but never read in this stub; the SDK view applies these options when it opens the
     * media.
     */
    public void setAVOptions(AVOptions options) {
        avOptions = options;
    }

    public void setBufferingIndicator(View view) {
        bufferingIndicator = view;
    }

    public void setCoverView(View view) {
        coverView = view;
    }

    public void setMediaController(IMediaController controller) {
        if (mediaController != null && mediaController != controller) mediaController.hide();
        mediaController = controller;
        if (controller != null) {
            controller.setMediaPlayer(this);
            controller.setAnchorView(this);
            controller.setEnabled(state != STATE_IDLE && state != STATE_ERROR);
        }
    }

    public void setOnInfoListener(PLOnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnErrorListener(PLOnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnCompletionListener(PLOnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnVideoSizeChangedListener(PLOnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
    }

    public void setOnBufferingUpdateListener(PLOnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mediaController != null && state != STATE_IDLE && state != STATE_ERROR) {
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                if (mediaController.isShowing()) {
                    mediaController.hide();
                } else {
                    mediaController.show();
                }
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    private void scheduleCompletion() {
        removeCallbacks(completion);
        if (duration <= 0) return;
        long remaining = Math.max(0, duration - getCurrentPosition());
        postDelayed(completion, remaining * speedDenominator / speedNumerator);
    }

    private void fail(final int code) {
        state = STATE_ERROR;
        post(new Runnable() {
            @Override
            public void run() {
                if (bufferingIndicator != null) bufferingIndicator.setVisibility(GONE);
                if (onErrorListener != null) onErrorListener.onError(code);
            }
        });
    }

    private void reset() {
        removeCallbacks(firstFrame);
        removeCallbacks(completion);
        state = STATE_IDLE;
        local = false;
        rendered = false;
        duration = 0;
        videoWidth = 0;
        videoHeight = 0;
        positionAtAnchor = 0;
    }

    private static long parse(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
