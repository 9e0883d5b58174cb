/*
 * Wraps a PLDroid PLVideoTextureView in a FrameLayout that inflates its own layout with a media
 * controller, a loading indicator and two cover views, and forwards playback calls to the player
 * while catching and logging exceptions. Callers construct it, then call init with the live flag,
 * which builds the player options, picks a cover and installs listeners; setVideoPath,
 * setVideoCover and start come after that. In on-demand mode the view is resized to 16:9 of the
 * screen width, and clicking the cover starts playback once a cover path has been set. Position,
 * duration, title and seeking go through the MediaController, and key events go first to a bound
 * LiveChatKeyBoard.
 */
package com.selbetix.piaou.widget.video;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnBufferingUpdateListener;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.selbetix.piaou.R;
import com.selbetix.piaou.storage.file.FileService;
import com.selbetix.piaou.utils.DisplayUtils;
import com.selbetix.piaou.utils.L;
import com.selbetix.piaou.utils.UITools;
import com.selbetix.piaou.widget.LiveChatKeyBoard;

public class PiaoyouVideoView extends FrameLayout {


    /**
     * Built once at class load from FileService.CACHE_DIR plus a fixed subfolder name.
     */
    public static final String DEFAULT_CACHE_DIR = FileService.CACHE_DIR + "/PLDroidPlayer";

    private PLVideoTextureView mVideoView;
    private ImageView coverImageView;
    /**
     * Assigned in the constructor from the inflated layout; later methods still check it for null
     * before use.
     */
    MediaController mediaController;
    boolean isLiveStreaming;
    /**
     * Holds only the last value passed to setVideoPath, for getVideoPath to return.
     */
    String videoPath;
    /**
     * Stays null until setVideoCover runs, and the cover click listener does nothing while it is
     * null.
     */
    String videoCoverPath;
    AVOptions options;
    View videoCoverView;
    View liveCoverView;
    LiveChatKeyBoard liveChatKeyBoard;

    /**
     * Caller's listener; the internal info listener set in init forwards to it, so it can be set
     * before or after init.
     */
    PLOnInfoListener onInfoListener;

    public PiaoyouVideoView(Context context) {
        this(context, null);
    }

    public PiaoyouVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The inflate must come first, since every findViewById below looks up children of
     * view_piaoyou_video inside this frame.
     */
    public PiaoyouVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.view_piaoyou_video, this);

        mVideoView = findViewById(R.id.video_texture_view);
        coverImageView = findViewById(R.id.video_cover_image);
        // The player shows and hides this loading view itself while buffering.
        mVideoView.setBufferingIndicator(findViewById(R.id.loading));

        mediaController = findViewById(R.id.media_controller);
        mediaController.setOnClickSpeedAdjustListener(mOnClickSpeedAdjustListener);
        videoCoverView = findViewById(R.id.video_cover);
        liveCoverView = findViewById(R.id.live_cover);

        mVideoView.setBackgroundColor(Color.BLACK);
    }

    /**
     * Must run before playback: the options, cover view and listeners are only handed to the
     * player here, and the options are applied with setAVOptions near the end.
     */
    public void init(boolean isLive) {
        isLiveStreaming = isLive;
        options = new AVOptions();

        // the unit of timeout is ms
        options.setInteger("timeout", 10 * 1000);
        options.setInteger("cache-buffer-duration", 2000);
        options.setInteger("max-cache-buffer-duration", 4000);

        options.setInteger("mediacodec", 2);
        options.setInteger("log-level", 5);


        View coverView;
        // Live streams get the live cover and no media controller; on-demand video is resized to
        // 16:9 and gets the controller attached to the player.
        if (isLiveStreaming) {
            coverView = liveCoverView;
            mVideoView.setDisplayAspectRatio(2);
        } else {
            refreshWidthHeight(false);
            mVideoView.setMediaController(mediaController);
            coverView = videoCoverView;
        }
        // The chosen cover is made visible and also given to the player as its cover view.
        coverView.setVisibility(VISIBLE);
        mVideoView.setCoverView(coverView);


        mVideoView.setVolume(1.0f, 1.0f);
        coverView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking hides the cover, marks the controller as starting, then starts
                // playback, but only after setVideoCover has stored a path.
                if (videoCoverPath != null) {
                    v.setVisibility(GONE);
                    mediaController.setStaringPlaying(true);
                    start();
                }
            }
        });

        mVideoView.setOnInfoListener(new PLOnInfoListener() {
            @Override
            public void onInfo(int what, int extra) {
                // Hiding and then showing with a zero delay resets the controller; the show is
                // posted, so it runs on a later pass of the controller's message queue.
                if (what == PLOnInfoListener.MEDIA_INFO_VIDEO_RENDERING_START) {
                    hideController();
                    showController(0);
                }
                if (onInfoListener != null) {
                    onInfoListener.onInfo(what, extra);
                }
            }
        });
        mVideoView.setAVOptions(options);
        mVideoView.setOnVideoSizeChangedListener(mOnVideoSizeChangedListener);
        mVideoView.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
        mVideoView.setOnErrorListener(mOnErrorListener);

        // With looping off, playback stops at the end of the media instead of restarting.
        mVideoView.setLooping(false);
    }

    public AVOptions getOptions() {
        return options;
    }

    public void setVideoPath(String path) {
        videoPath = path;
        mVideoView.setVideoPath(path);
    }

    public String getVideoPath() {
        return videoPath;
    }

    public PLVideoTextureView getVideoView() {
        return mVideoView;
    }


    /**
     * pause, start and stopPlayback all skip a null player and log any exception instead of
     * letting it reach the caller.
     */
    public void pause() {
        if (mVideoView == null) return;
        try {
            mVideoView.pause();
        } catch (Exception e) {
            e.printStackTrace();
            L.e("PAUSE ERROR " + e.getMessage());
        }
    }

    public void start() {
        if (mVideoView == null) return;
        try {
            mVideoView.start();


        } catch (Exception e) {
            e.printStackTrace();
            L.e("START PLAY ERROR " + e.getMessage());
        }
    }

    public void stopPlayback() {
        if (mVideoView == null) return;
        try {
            mVideoView.stopPlayback();
        } catch (Exception e) {
            e.printStackTrace();
            L.e("STOP PLAY ERROR " + e.getMessage());
        }
    }


    private int mDisplayAspectRatio = 1;

    PLOnVideoSizeChangedListener mOnVideoSizeChangedListener =
            new PLOnVideoSizeChangedListener() {
                public void onVideoSizeChanged(int width, int height) {
                    L.i("onVideoSizeChanged: width = " + width + ", height = " + height);
                }
            };

    PLOnBufferingUpdateListener mOnBufferingUpdateListener =
            new PLOnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(int percent) {
                    L.i("onBufferingUpdate: " + percent);
                }
            };

    /**
     * Toasts go through showToastTips, which posts to this view's queue so they are shown from the
     * UI thread.
     */
    PLOnErrorListener mOnErrorListener = new PLOnErrorListener() {
        @Override
        public boolean onError(int errorCode) {
            L.i("Error happened, errorCode = " + errorCode);
            // An IO error returns false after its toast; every other code returns true.
            switch (errorCode) {
                case PLOnErrorListener.ERROR_CODE_IO_ERROR:
                    showToastTips("\u64ad\u653e\u9519\u8bef\uff0c\u8bf7\u91cd\u8bd5!");
                    return false;
                case PLOnErrorListener.ERROR_CODE_OPEN_FAILED:
                    showToastTips("\u6253\u5f00\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5!");
                    break;
                case PLOnErrorListener.ERROR_CODE_SEEK_FAILED:
                    showToastTips("\u8df3\u8f6c\u5f02\u5e38\uff0c\u8bf7\u7b49\u5f85\u51e0\u79d2\u949f!");
                    break;
                default:
                    showToastTips("\u672a\u77e5\u9519\u8bef " + errorCode);
                    break;
            }
            return true;
        }
    };

    // play speed is encoded as (numerator << 16) | denominator
    MediaController.OnClickSpeedAdjustListener mOnClickSpeedAdjustListener = new MediaController.OnClickSpeedAdjustListener() {
        @Override
        public void onClickNormal() {
            // 0x10001 is 1 << 16 | 1, which is 1/1, normal speed.
            mVideoView.setPlaySpeed(0x10001);
        }

        @Override
        public void onClickFaster() {
            // 0x20001 is 2 << 16 | 1, which is 2/1, double speed.
            mVideoView.setPlaySpeed(0x20001);
        }

        @Override
        public void onClickSlower() {
            // 0x10002 is 1 << 16 | 2, which is 1/2, half speed.
            mVideoView.setPlaySpeed(0x10002);
        }
    };

    /**
     * Posted so it runs after this view has layout params; the context must be an Activity or the
     * casts fail.
     */
    public void refreshWidthHeight(final boolean fullscreen) {
        post(new Runnable() {
            @Override
            public void run() {
                int width = DisplayUtils.width((Activity) getContext());
                int height = DisplayUtils.height((Activity) getContext());
                ViewGroup.LayoutParams params = getLayoutParams();
                ViewGroup.LayoutParams params1 = coverImageView.getLayoutParams();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                if (fullscreen) {
                    params.height = height;
                } else {
                    // Integer division truncates; a 1080-pixel-wide screen gives 1080 * 9 / 16 =
                    // 607. In fullscreen the full screen height is used instead.
                    params.height = width * 9 / 16;
                }
                // The cover image is given the same size, so it exactly covers the video area.
                params1.width = params.width;
                params1.height = params.height;
                setLayoutParams(params);
                coverImageView.setLayoutParams(params1);
                mediaController.refreshTryWitchPot();
            }
        });
    }

    public void hideController() {
        if (mediaController != null) {
            mediaController.hide();
        }
    }

    /**
     * The delay is applied on the controller's own queue, and the null check is repeated when the
     * runnable runs.
     */
    public void showController(long showDelayMills) {
        if (mediaController != null) {
            mediaController.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mediaController != null) {
                        mediaController.show();
                    }
                }
            }, showDelayMills);
        }
    }

    private void showToastTips(final String tips) {
        post(new Runnable() {
            @Override
            public void run() {
                UITools.showToast(getContext(), tips);
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The bound keyboard gets each key event first; when it reports the event handled, the
        // normal handling is skipped.
        if (liveChatKeyBoard != null) {
            if (liveChatKeyBoard.dispatchKeyEvent(event))
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void bindLivingKeyBoard(LiveChatKeyBoard liveChatKeyBoard) {
        this.liveChatKeyBoard = liveChatKeyBoard;
    }


    /**
     * This replaces the internal error listener from init if it is called after init; if it is
     * called before init, init installs its own listener over it.
     */
    public void setOnErrorListener(PLOnErrorListener onErrorListener) {
        mVideoView.setOnErrorListener(onErrorListener);
    }

    public void setOnCompletionListener(PLOnCompletionListener onCompletionListener) {
        mVideoView.setOnCompletionListener(onCompletionListener);
    }

    /**
     * Seeking goes through the controller, not the player directly, and any exception is printed
     * and swallowed.
     */
    public void seekTo(long pos) {
        if (mediaController != null) {
            try {
                mediaController.seekTo(pos);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void refreshPlayerFullscreenIcon() {
        if (mediaController != null) {
            mediaController.refreshPlayerFullscreenIcon();
        }
    }

    public void setVideoTitle(String title) {
        if (mediaController != null) {
            mediaController.setVideoTitle(title);
        }
    }

    public void setBought(boolean bought) {
        if (mediaController != null) {
            mediaController.setBought(bought);
        }
    }

    /**
     * Returns 0 when there is no controller.
     */
    public long getCurrentPosition() {
        return mediaController == null ? 0 : mediaController.getCurrentPosition();
    }

    public long getRealDuration() {
        return mediaController == null ? 0 : mediaController.getRealDuration();
    }

    /**
     * The length is passed to the controller as its fake duration.
     */
    public void setVideoLength(long videoLength) {
        if (mediaController != null) {
            mediaController.setFakeDuration(videoLength);
        }
    }

    /**
     * Storing the path lets the cover click start playback; the image is loaded by Glide as an
     * ARGB_8888 bitmap into the cover image view.
     */
    public void setVideoCover(String videoCoverPath) {
        this.videoCoverPath= videoCoverPath;
        Glide.with(getContext()).load(Uri.parse(videoCoverPath)).asBitmap().format(DecodeFormat.PREFER_ARGB_8888).into(coverImageView);
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mVideoView != null) {
            // Detaches the controller from the player when this view leaves the window.
            mVideoView.setMediaController(null);
        }
    }

    public void setInitProgress(long initProgress) {
        if (mediaController != null) {
            mediaController.setInitProgress(initProgress);
        }
    }

    public void showVideoLoadingProgressBar() {
        // Skipped while the on-demand cover is still showing, so the loading bar stays hidden
        // until the cover is dismissed.
        if (videoCoverView != null && videoCoverView.getVisibility() == VISIBLE)
            return;
        if (mediaController != null) {
            mediaController.showVideoLoadingProgressBar();
        }
    }

    public void hideVideoLoadingProgressBar() {
        if (mediaController != null) {
            mediaController.hideVideoLoadingProgressBar();
        }
    }

    public void setOnInfoListener(PLOnInfoListener onInfoListener) {
        this.onInfoListener = onInfoListener;
    }
}
