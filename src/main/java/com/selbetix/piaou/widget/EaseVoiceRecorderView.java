/*
 * Runs one voice recording at a time, driven by the talk button's touch events that
 * onPressToSpeakBtnTouch receives. A press stores the callback and starts the recorder. A release
 * or the ticker's 60 s limit ends in finishRecording, and a cancel ends in discardRecording. Both
 * go through stopRecorder, which clears the recording flag and the ticker before releasing the
 * recorder. The recording flag, recorder, voiceFile and startTime are shared by all these steps,
 * and every step after the start is a no-op while recording is false.
 */
package com.selbetix.piaou.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.util.PathUtil;
import com.selbetix.piaou.utils.DisplayUtils;
import com.selbetix.piaou.utils.UITools;

import java.io.File;

/**
 * Panel shown while the "按住说话" button is held. Pressing starts recording with MediaRecorder
 * (AMR) into the chat voice folder, the panel counts the seconds, sliding the finger above the
 * button arms cancelling, and releasing it delivers the file path and its length in seconds to
 * the callback. Recordings under one second are dropped; recording stops by itself at 60 s.
 */
public class EaseVoiceRecorderView extends RelativeLayout {
    private static final int MAX_SECONDS = 60;
    private static final String HINT_MOVE_UP = "手指上滑，取消发送";
    private static final String HINT_RELEASE = "松开手指，取消发送";

    /**
     * Bound to the main looper so the ticker updates timeText on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextView timeText;
    private TextView hintText;

    private MediaRecorder recorder;
    private File voiceFile;
    private long startTime;
    /**
     * True only between a successful recorder.start() and stopRecorder, so duplicate end events
     * such as a late tick after release do nothing.
     */
    private boolean recording = false;
    /**
     * Kept from ACTION_DOWN because the ticker's automatic stop has no touch event to supply a
     * callback.
     */
    private EaseVoiceRecorderCallback pendingCallback;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (!recording) {
                return;
            }
            // Integer division truncates, e.g. 1999 ms gives 1.
            int seconds = (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
            timeText.setText(seconds + "\"");
            if (seconds >= MAX_SECONDS) {
                // The limit ends the recording as if the button had been released.
                finishRecording(pendingCallback);
                return;
            }
            // Polling every 200 ms keeps the shown count at most about 200 ms behind the real
            // time.
            handler.postDelayed(this, 200);
        }
    };

    public EaseVoiceRecorderView(Context context) {
        this(context, null);
    }

    public EaseVoiceRecorderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EaseVoiceRecorderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER);
        int padding = DisplayUtils.$dp2px(16);
        panel.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xaa000000);
        background.setCornerRadius(DisplayUtils.$dp2px(8));
        panel.setBackground(background);

        timeText = new TextView(context);
        timeText.setTextColor(0xffffffff);
        timeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36);
        timeText.setGravity(Gravity.CENTER);
        panel.addView(timeText);

        hintText = new TextView(context);
        hintText.setTextColor(0xffffffff);
        hintText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        hintText.setGravity(Gravity.CENTER);
        hintText.setPadding(DisplayUtils.$dp2px(6), DisplayUtils.$dp2px(4), DisplayUtils.$dp2px(6), DisplayUtils.$dp2px(4));
        panel.addView(hintText);

        int size = DisplayUtils.$dp2px(150);
        LayoutParams lp = new LayoutParams(size, size);
        lp.addRule(CENTER_IN_PARENT);
        addView(panel, lp);
        setVisibility(INVISIBLE);
    }

    /**
     * Feeds the touch events of the talk button. Returns true while the gesture is handled.
     */
    public boolean onPressToSpeakBtnTouch(View v, MotionEvent event, EaseVoiceRecorderCallback callback) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Any voice message still playing is stopped before the microphone is opened.
                if (EaseChatRowVoicePlayClickListener.isPlaying && EaseChatRowVoicePlayClickListener.currentPlayListener != null) {
                    EaseChatRowVoicePlayClickListener.currentPlayListener.stopPlayVoice();
                }
                v.setPressed(true);
                pendingCallback = callback;
                startRecording();
                return true;
            case MotionEvent.ACTION_MOVE:
                // getY is relative to the button's top, so a negative value means the finger is
                // above the button.
                showHint(event.getY() < 0);
                return true;
            case MotionEvent.ACTION_UP:
                v.setPressed(false);
                // Uses the same test as the hint, so releasing while the cancel hint shows drops
                // the recording.
                if (event.getY() < 0) {
                    discardRecording();
                } else {
                    finishRecording(callback);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                v.setPressed(false);
                discardRecording();
                return true;
            default:
                // Any other action ends an active recording without saving it and reports the
                // event as unhandled.
                discardRecording();
                return false;
        }
    }

    private void showHint(boolean releaseToCancel) {
        hintText.setText(releaseToCancel ? HINT_RELEASE : HINT_MOVE_UP);
        hintText.setBackgroundColor(releaseToCancel ? 0xffea2826 : 0x00000000);
    }

    private void startRecording() {
        // A new press while still recording drops the old recording and its file before the fields
        // are reused.
        if (recording) {
            discardRecording();
        }
        File dir = PathUtil.getInstance().getVoicePath();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        String user = EMClient.getInstance().getCurrentUser();
        // The file name is the current user followed by the time in milliseconds, and an unknown
        // user gives just the time.
        voiceFile = new File(dir, (user == null ? "" : user) + System.currentTimeMillis() + ".amr");
        try {
            recorder = new MediaRecorder();
            // MediaRecorder needs this order: audio source, output format, encoder, then output
            // file, prepare and start. Calling the setters out of order throws
            // IllegalStateException.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setAudioChannels(1);
            recorder.setAudioSamplingRate(8000);
            recorder.setOutputFile(voiceFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            // The recording flag is still false here, so the recorder is released and the partial
            // file deleted directly.
            releaseRecorder();
            deleteFile();
            UITools.showToast(getContext(), "录音失败，请重试");
            return;
        }
        // State is set only after start() succeeded, so a failed start leaves the view idle and
        // hidden.
        recording = true;
        // elapsedRealtime is not affected by changes to the wall clock, so the length stays
        // correct.
        startTime = SystemClock.elapsedRealtime();
        timeText.setText("0\"");
        showHint(false);
        setVisibility(VISIBLE);
        handler.post(ticker);
    }

    /**
     * Stops and keeps the recording; gives it to the callback when it lasted at least a second.
     */
    private void finishRecording(EaseVoiceRecorderCallback callback) {
        if (!recording) {
            return;
        }
        // The length is taken before stopping, so the time that stop() takes is not counted.
        int seconds = (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
        boolean stopped = stopRecorder();
        // The panel is hidden before the checks, so it disappears on every outcome.
        hidePanel();
        if (!stopped || voiceFile == null || !voiceFile.exists()) {
            deleteFile();
            UITools.showToast(getContext(), "录音失败，请重试");
            return;
        }
        // For example, a release after 900 ms gives 0 seconds and the file is deleted.
        if (seconds < 1) {
            deleteFile();
            UITools.showToast(getContext(), "录音时间太短");
            return;
        }
        String path = voiceFile.getAbsolutePath();
        // Cleared so that a later deleteFile cannot remove the file that was handed to the
        // callback.
        voiceFile = null;
        if (callback != null) {
            // Math.min keeps the reported length at or below MAX_SECONDS, even if the tick that
            // reached the limit ran late.
            callback.onVoiceRecordComplete(path, Math.min(seconds, MAX_SECONDS));
        }
    }

    private void discardRecording() {
        if (!recording) {
            return;
        }
        stopRecorder();
        hidePanel();
        deleteFile();
    }

    private boolean stopRecorder() {
        // The flag is cleared and the queued tick removed first, so no tick can re-enter
        // finishRecording during the stop.
        recording = false;
        handler.removeCallbacks(ticker);
        boolean ok = true;
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // stop() throws when nothing usable was recorded.
                ok = false;
            }
        }
        // The recorder is released even when stop() failed.
        releaseRecorder();
        return ok;
    }

    private void releaseRecorder() {
        if (recorder != null) {
            recorder.release();
            // Nulled so that repeated calls skip the release.
            recorder = null;
        }
    }

    private void deleteFile() {
        if (voiceFile != null && voiceFile.exists()) {
            voiceFile.delete();
        }
        // Cleared even if the delete failed, so the file is no longer tracked.
        voiceFile = null;
    }

    private void hidePanel() {
        setVisibility(INVISIBLE);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detaching in the middle of a recording discards it, which frees the microphone.
        discardRecording();
        super.onDetachedFromWindow();
    }

    public interface EaseVoiceRecorderCallback {
        /**
         * The recorded file and its length in seconds.
         */
        void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength);
    }
}
