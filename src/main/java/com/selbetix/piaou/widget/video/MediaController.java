/*
 * Builds its control bars entirely in code as a FrameLayout overlay and drives a player through
 * the MediaPlayerControl given to setMediaPlayer. Clicks, seek-bar drags and the setters all end
 * in updateProgress, which scales the player position onto a 0..1000 seek bar against the display
 * duration. show() runs two main-thread runnables: a progress refresh that repeats while the bars
 * are up, and a delayed hide scheduled only while playing. The flags showing, dragging,
 * startingPlaying and bought, plus fakeDuration and initProgress, are shared by all of these
 * paths. show() does nothing until setStaringPlaying(true) has been called.
 */
package com.selbetix.piaou.widget.video;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pili.pldroid.player.IMediaController;
import com.selbetix.piaou.utils.DisplayUtils;

import java.util.Locale;

/**
 * Playback controls laid over the course video: the section title at the top; play/pause, the
 * position, a seek bar, the length, a speed button (1x, 2x, 0.5x) and a full-screen button at the
 * bottom; a loading spinner in the middle. The bars show once playback has been started and hide
 * themselves after a few seconds of playing; the video view toggles them on tap.
 * <p>
 * An unbought course plays only a trial clip: the bar then spans the whole section length (the
 * "fake" duration), a mark shows where the trial ends, and seeking stops at that mark.
 */
public class MediaController extends FrameLayout implements IMediaController {
    /**
     * Milliseconds the bars stay up after show() while playing; when paused no hide is scheduled,
     * so they stay until hide() is called.
     */
    private static final int SHOW_TIMEOUT = 3000;
    /**
     * Milliseconds between progress refreshes while the bars are showing.
     */
    private static final int PROGRESS_INTERVAL = 500;
    /**
     * Seek bar range: progress maps linearly onto the display duration, e.g. progress 250 of a
     * 600000 ms length is 150000 ms, shown as 02:30.
     */
    private static final int SEEK_MAX = 1000;
    /**
     * Cycled in this order by changeSpeed; index 0 is normal, 1 faster and 2 slower when the
     * listener is told.
     */
    private static final String[] SPEED_TEXTS = {"1.0X", "2.0X", "0.5X"};

    /**
     * Bound to the main looper so both runnables always touch the views on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private MediaPlayerControl player;
    private View anchorView;
    private OnClickSpeedAdjustListener onClickSpeedAdjustListener;

    private LinearLayout topBar;
    private LinearLayout bottomBar;
    private TextView titleText;
    private TextView playButton;
    private TextView currentTimeText;
    private TextView durationText;
    private TextView speedButton;
    private TextView fullscreenButton;
    private SeekBar seekBar;
    private View trialMark;
    private ProgressBar loadingBar;

    private boolean showing = false;
    /**
     * True between start and stop of a seek-bar touch; it keeps updateProgress from moving the
     * thumb under the finger.
     */
    private boolean dragging = false;
    private boolean startingPlaying = false;
    /**
     * Starts true, so no trial mark or seek limit applies until setBought(false).
     */
    private boolean bought = true;
    /**
     * Zero means unknown; setFakeDuration clamps negative input to zero.
     */
    private long fakeDuration = 0;
    private long initProgress = 0;
    private int speedIndex = 0;

    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    /**
     * Reschedules itself only while showing, and hide() removes it, so the refresh loop ends when
     * the bars go away.
     */
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (showing) {
                handler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    public MediaController(Context context) {
        this(context, null);
    }

    public MediaController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * White, centred 13sp TextView with 8dp side padding, used for plain labels as well as for the
     * clickable buttons.
     */
    private TextView buildTextButton(Context context, String text) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(0xffffffff);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setGravity(Gravity.CENTER);
        int padding = DisplayUtils.$dp2px(8);
        textView.setPadding(padding, 0, padding, 0);
        return textView;
    }

    /**
     * Children of a FrameLayout draw in the order they are added, so the loading spinner, added
     * last, sits above both bars.
     */
    private void init(Context context) {
        int barHeight = DisplayUtils.$dp2px(40);

        topBar = new LinearLayout(context);
        topBar.setOrientation(LinearLayout.HORIZONTAL);
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        topBar.setBackgroundColor(0x66000000);
        titleText = buildTextButton(context, "");
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        titleText.setGravity(Gravity.CENTER_VERTICAL);
        titleText.setSingleLine(true);
        // Zero width with weight 1 lets the title take whatever the bar has left.
        topBar.addView(titleText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        addView(topBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight, Gravity.TOP));

        bottomBar = new LinearLayout(context);
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);
        bottomBar.setGravity(Gravity.CENTER_VERTICAL);
        bottomBar.setBackgroundColor(0x66000000);

        playButton = buildTextButton(context, "播放");
        bottomBar.addView(playButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        currentTimeText = buildTextButton(context, "00:00");
        bottomBar.addView(currentTimeText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Stacks the trial mark over the seek bar; the mark starts at the START edge and
        // refreshTryWitchPot moves it with translationX.
        FrameLayout seekBox = new FrameLayout(context);
        seekBar = new SeekBar(context);
        seekBar.setMax(SEEK_MAX);
        seekBox.addView(seekBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
        trialMark = new View(context);
        trialMark.setBackgroundColor(0xffffc107);
        trialMark.setVisibility(GONE);
        seekBox.addView(trialMark, new LayoutParams(DisplayUtils.$dp2px(3), DisplayUtils.$dp2px(10), Gravity.CENTER_VERTICAL | Gravity.START));
        bottomBar.addView(seekBox, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));

        durationText = buildTextButton(context, "00:00");
        bottomBar.addView(durationText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        speedButton = buildTextButton(context, SPEED_TEXTS[0]);
        bottomBar.addView(speedButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        fullscreenButton = buildTextButton(context, "全屏");
        bottomBar.addView(fullscreenButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(bottomBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight, Gravity.BOTTOM));

        loadingBar = new ProgressBar(context);
        loadingBar.setVisibility(GONE);
        int loadingSize = DisplayUtils.$dp2px(36);
        addView(loadingBar, new LayoutParams(loadingSize, loadingSize, Gravity.CENTER));

        // Both bars start hidden, matching showing = false.
        topBar.setVisibility(GONE);
        bottomBar.setVisibility(GONE);

        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calling show() after the toggle restarts the hide timer, and schedules no hide
                // if playback is now paused.
                togglePlay();
                show();
            }
        });
        speedButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeSpeed();
                show();
            }
        });
        fullscreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button label is not changed here; show() sets it from the current
                // orientation the next time the bars appear.
                toggleFullscreen();
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags update the label here; progress set by updateProgress is not
                // echoed back.
                if (fromUser) {
                    // The int progress is multiplied by the long duration, so no int overflow
                    // occurs: progress 500 of 90000 ms gives 45000 ms, "00:45".
                    currentTimeText.setText(formatTime(progress * getDisplayDuration() / SEEK_MAX));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                dragging = true;
                // The bars stay up for the whole drag; show() on release schedules the hide again.
                handler.removeCallbacks(hideRunnable);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                dragging = false;
                // Passes through seekTo, so a trial drag past the clip end lands at the clip end.
                seekTo(seekBar.getProgress() * getDisplayDuration() / SEEK_MAX);
                show();
            }
        });
        // Taps on the controls must not fall through to the video view, which would toggle the bars.
        topBar.setClickable(true);
        // Bars must be clickable as well as visible to swallow the tap.
        bottomBar.setClickable(true);
    }

    //region IMediaController

    @Override
    public void setMediaPlayer(MediaPlayerControl player) {
        this.player = player;
        // Refreshes at once so the labels reflect the new player without waiting for show().
        updateProgress();
    }

    @Override
    public void setAnchorView(View view) {
        anchorView = view;
    }

    /**
     * Shows the bars (once playback has been started) and hides them again after a few seconds
     * while the video plays.
     */
    @Override
    public void show() {
        if (!startingPlaying) {
            return;
        }
        // Visibility, fullscreen label and trial mark are refreshed only on the hidden-to-shown
        // change; repeat calls just restart the timers.
        if (!showing) {
            showing = true;
            topBar.setVisibility(VISIBLE);
            bottomBar.setVisibility(VISIBLE);
            refreshPlayerFullscreenIcon();
            refreshTryWitchPot();
        }
        // Removing before posting keeps a single progress loop running however often show() is
        // called.
        handler.removeCallbacks(progressRunnable);
        handler.post(progressRunnable);
        handler.removeCallbacks(hideRunnable);
        if (player != null && player.isPlaying()) {
            handler.postDelayed(hideRunnable, SHOW_TIMEOUT);
        }
    }

    @Override
    public void hide() {
        // Clearing both callbacks stops the hide timer and ends the progress loop.
        showing = false;
        handler.removeCallbacks(hideRunnable);
        handler.removeCallbacks(progressRunnable);
        topBar.setVisibility(GONE);
        bottomBar.setVisibility(GONE);
    }

    @Override
    public boolean isShowing() {
        return showing;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Guards calls made before init has created the child views.
        if (playButton != null) {
            playButton.setEnabled(enabled);
            seekBar.setEnabled(enabled);
            speedButton.setEnabled(enabled);
        }
    }

    //endregion

    public void setOnClickSpeedAdjustListener(OnClickSpeedAdjustListener listener) {
        onClickSpeedAdjustListener = listener;
    }

    public void setVideoTitle(String title) {
        titleText.setText(title == null ? "" : title);
    }

    /**
     * false marks a trial: seeking stops at the end of the playable clip.
     */
    public void setBought(boolean bought) {
        this.bought = bought;
        refreshTryWitchPot();
    }

    /**
     * Length of the whole section in ms, shown on the bar while only a trial clip plays.
     */
    public void setFakeDuration(long fakeDuration) {
        // A value of 0 disables the trial mark and makes getDisplayDuration fall back to the real
        // length.
        this.fakeDuration = Math.max(0, fakeDuration);
        updateProgress();
        refreshTryWitchPot();
    }

    /**
     * Saved position in ms, shown on the bar until playback reports its own position.
     */
    public void setInitProgress(long initProgress) {
        this.initProgress = Math.max(0, initProgress);
        updateProgress();
    }

    /**
     * true once the user has started playback; the bars are not shown before that.
     */
    public void setStaringPlaying(boolean startingPlaying) {
        this.startingPlaying = startingPlaying;
        // Passing true does not show the bars; a later show() is still needed.
        if (!startingPlaying) {
            hide();
        }
    }

    public void showVideoLoadingProgressBar() {
        loadingBar.setVisibility(VISIBLE);
    }

    public void hideVideoLoadingProgressBar() {
        loadingBar.setVisibility(GONE);
    }

    /**
     * Position of the player in ms, 0 without a player.
     */
    public long getCurrentPosition() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    /**
     * Length of what the player actually plays (the trial clip when not bought), in ms.
     */
    public long getRealDuration() {
        return player == null ? 0 : player.getDuration();
    }

    /**
     * Seeks the player; a trial cannot be moved past its end.
     */
    public void seekTo(long position) {
        if (player == null) {
            return;
        }
        // Example: not bought, clip 30000 ms, target 120000 ms becomes 30000; with an unknown
        // length (0) no limit is applied.
        long target = Math.max(0, position);
        long real = player.getDuration();
        if (!bought && real > 0 && target > real) {
            target = real;
        }
        player.seekTo(target);
        updateProgress();
    }

    /**
     * Places the trial-end mark on the bar; hidden when the course is bought or the lengths are
     * unknown.
     */
    public void refreshTryWitchPot() {
        // Posted so the seek bar has been laid out and has a width when the mark is placed.
        post(new Runnable() {
            @Override
            public void run() {
                long real = getRealDuration();
                // Hidden when bought, when either length is unknown, or when the clip is as long
                // as the whole section.
                if (bought || fakeDuration <= 0 || real <= 0 || real >= fakeDuration) {
                    trialMark.setVisibility(GONE);
                    return;
                }
                int track = seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight();
                if (track <= 0) {
                    trialMark.setVisibility(GONE);
                    return;
                }
                // Example: clip 30000 of 120000 ms gives 0.25; with seek bar left 0, padding 16,
                // track 400 and mark width 6, the mark goes to 16 + 100 - 3 = 113 px.
                float fraction = (float) real / fakeDuration;
                trialMark.setTranslationX(seekBar.getLeft() + seekBar.getPaddingLeft() + fraction * track - trialMark.getWidth() / 2f);
                trialMark.setVisibility(VISIBLE);
            }
        });
    }

    /**
     * "全屏" in portrait, "退出全屏" in landscape.
     */
    public void refreshPlayerFullscreenIcon() {
        fullscreenButton.setText(isLandscape() ? "退出全屏" : "全屏");
    }

    /**
     * Reads the current configuration, not the orientation last requested.
     */
    private boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Unwraps ContextWrapper layers until an Activity is found; returns null when there is none.
     */
    private Activity findActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private void toggleFullscreen() {
        Activity activity = findActivity();
        if (activity == null) {
            return;
        }
        // Requests the opposite of the current orientation, which then stays fixed until requested
        // again.
        activity.setRequestedOrientation(isLandscape()
                ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    private void togglePlay() {
        if (player == null) {
            return;
        }
        if (player.isPlaying()) {
            player.pause();
        } else {
            player.start();
        }
        // Reads isPlaying right after start or pause to choose "暂停" or "播放".
        updatePlayButton();
    }

    private void changeSpeed() {
        // Cycles 0, 1, 2, 0, so the label goes 1.0X, 2.0X, 0.5X and back.
        speedIndex = (speedIndex + 1) % SPEED_TEXTS.length;
        speedButton.setText(SPEED_TEXTS[speedIndex]);
        // Without a listener only the label changes; the playback speed itself changes only
        // through the listener.
        if (onClickSpeedAdjustListener == null) {
            return;
        }
        switch (speedIndex) {
            case 1:
                onClickSpeedAdjustListener.onClickFaster();
                break;
            case 2:
                onClickSpeedAdjustListener.onClickSlower();
                break;
            default:
                onClickSpeedAdjustListener.onClickNormal();
                break;
        }
    }

    /**
     * Length the bar stands for: the whole section for a trial, otherwise the played length.
     */
    private long getDisplayDuration() {
        // Examples: not bought, section 120000 ms and clip 30000 ms gives 120000; bought with
        // 90000 ms gives 90000; with no player length yet it gives fakeDuration, possibly 0.
        long real = getRealDuration();
        if (!bought && fakeDuration > real) {
            return fakeDuration;
        }
        return real > 0 ? real : fakeDuration;
    }

    private void updatePlayButton() {
        playButton.setText(player != null && player.isPlaying() ? "暂停" : "播放");
    }

    private void updateProgress() {
        // Returns when called before init has created the seek bar.
        if (seekBar == null) {
            return;
        }
        updatePlayButton();
        // During a drag only the play label refreshes.
        if (dragging) {
            return;
        }
        long duration = getDisplayDuration();
        long position = getCurrentPosition();
        // Before the player reports a position, the paused bar shows the saved one, e.g.
        // initProgress 65000 shows 01:05.
        if (position <= 0 && player != null && !player.isPlaying()) {
            position = initProgress;
        }
        if (duration > 0) {
            // Example: position 30000 of 120000 ms gives progress 250.
            position = Math.min(position, duration);
            seekBar.setProgress((int) (position * SEEK_MAX / duration));
            if (player != null) {
                // Buffer percentage 0..100 is scaled to the 0..1000 range, e.g. 40 becomes 400.
                seekBar.setSecondaryProgress(player.getBufferPercentage() * SEEK_MAX / 100);
            }
        } else {
            // With no known length the thumb goes to the start and the length label reads 00:00.
            seekBar.setProgress(0);
        }
        currentTimeText.setText(formatTime(position));
        durationText.setText(formatTime(duration));
    }

    private static String formatTime(long ms) {
        // Examples: 65000 ms gives "01:05", 3725000 ms gives "1:02:05"; negative input gives
        // "00:00". Locale.US keeps the digits ASCII.
        long totalSeconds = Math.max(0, ms) / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops callbacks still queued on the main-thread handler so none runs against the
        // detached view.
        handler.removeCallbacks(hideRunnable);
        handler.removeCallbacks(progressRunnable);
        super.onDetachedFromWindow();
    }

    /**
     * Gets one call per press of the speed button, chosen by the new speed index.
     */
    public interface OnClickSpeedAdjustListener {
        void onClickNormal();

        void onClickFaster();

        void onClickSlower();
    }
}
