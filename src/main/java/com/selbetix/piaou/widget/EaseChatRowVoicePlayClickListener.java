/*
 * onClick first stops whatever voice is playing. A click on the row that was playing ends there.
 * Otherwise a sent voice plays from its local path, and a received voice plays if its local file
 * is non-empty. If not, the click is refused while a download is pending or running, or else a
 * download is started. playVoice prepares a new MediaPlayer and, on success, records itself in the
 * static fields shared by all instances. stopPlayVoice and the player's completion undo this: they
 * restore the idle icon, release the player, clear the statics and refresh the list so every row
 * redraws its state.
 */
package com.selbetix.piaou.widget;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.chat.adapter.MessageAdapter;
import com.selbetix.piaou.utils.UITools;

import java.io.File;

/**
 * Plays the voice message of a chat row with MediaPlayer. Only one voice plays at a time: the
 * static fields tell which message is playing, so rows can show the playing animation and a click
 * on the playing row stops it. A received voice that is not on the device yet is downloaded
 * first; playing a received voice marks it listened.
 */
public class EaseChatRowVoicePlayClickListener implements View.OnClickListener {

    /**
     * Shared by every instance, with one instance per row. currentPlayListener is the instance
     * whose player is running, so a click on any other row can stop it.
     */
    public static EaseChatRowVoicePlayClickListener currentPlayListener = null;
    public static boolean isPlaying = false;
    /**
     * The id of the message now playing, or null. It lets a row tell whether it is the one
     * playing.
     */
    public static String playMsgId;

    private final EMMessage message;
    private final EMVoiceMessageBody voiceBody;
    private final ImageView voiceIconView;
    private final ImageView readStatusView;
    private final MessageAdapter adapter;
    private final Activity activity;
    /**
     * A new player is created on each playVoice; releasePlayer sets this back to null.
     */
    private MediaPlayer mediaPlayer;
    private AnimationDrawable voiceAnimation;

    public EaseChatRowVoicePlayClickListener(EMMessage message, ImageView voiceIconView, ImageView readStatusView,
                                             MessageAdapter adapter, Activity activity) {
        this.message = message;
        this.voiceBody = (EMVoiceMessageBody) message.getBody();
        this.voiceIconView = voiceIconView;
        this.readStatusView = readStatusView;
        this.adapter = adapter;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (isPlaying) {
            // Read before stopping, because stopPlayVoice clears playMsgId.
            boolean sameMessage = playMsgId != null && playMsgId.equals(message.getMsgId());
            if (currentPlayListener != null) {
                // Example: row A plays and row B is clicked. A stops, then B goes on to play. If A
                // is clicked instead, it stops and nothing more happens.
                currentPlayListener.stopPlayVoice();
            }
            // A click on the playing row only stops it.
            if (sameMessage) {
                return;
            }
        }

        String localUrl = voiceBody.getLocalUrl();
        File file = localUrl == null ? null : new File(localUrl);
        // A sent voice plays from localUrl without further checks; playVoice itself reports a
        // missing file.
        if (message.direct() == EMMessage.Direct.SEND) {
            playVoice(localUrl);
            return;
        }
        // An empty file counts as not downloaded, so it falls through to the download steps.
        if (file != null && file.exists() && file.isFile() && file.length() > 0) {
            playVoice(localUrl);
            return;
        }
        // This keeps a second download from starting while one is already queued or running.
        EMFileMessageBody.EMDownloadStatus status = voiceBody.downloadStatus();
        if (status == EMFileMessageBody.EMDownloadStatus.DOWNLOADING || status == EMFileMessageBody.EMDownloadStatus.PENDING) {
            UITools.showToast(activity, "语音正在下载，请稍后再试");
            return;
        }
        downloadVoice();
    }

    /**
     * Fetches the voice file, then refreshes the list; the user plays it with another click.
     */
    private void downloadVoice() {
        // This replaces any status callback set on the message before.
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                refreshList();
            }

            @Override
            public void onError(int code, String error) {
                // The toast is posted to the UI thread because the callback is not assumed to run
                // there.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UITools.showToast(activity, "语音下载失败");
                    }
                });
                refreshList();
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        EMClient.getInstance().chatManager().downloadAttachment(message);
        // The list is refreshed at once so the row can show the download as started.
        refreshList();
    }

    private void refreshList() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    public void playVoice(String filePath) {
        // A null or missing path only shows a toast and leaves the shared state unchanged.
        if (filePath == null || !new File(filePath).exists()) {
            UITools.showToast(activity, "语音文件不存在");
            return;
        }
        // Set before prepare. If anything below throws, the catch clears it again.
        playMsgId = message.getMsgId();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            mediaPlayer.setDataSource(filePath);
            // Prepares synchronously. A broken or unreadable file throws here and lands in the
            // catch.
            mediaPlayer.prepare();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopPlayVoice();
                }
            });
            // isPlaying and currentPlayListener are set only after prepare succeeded, just before
            // start.
            isPlaying = true;
            currentPlayListener = this;
            mediaPlayer.start();
            showAnimation();

            // Only a received voice not yet listened to is marked. The flag is saved through
            // updateMessage and the unread marker is hidden.
            if (message.direct() == EMMessage.Direct.RECEIVE && !message.isListened()) {
                message.setListened(true);
                EMClient.getInstance().chatManager().updateMessage(message);
                if (readStatusView != null) {
                    readStatusView.setVisibility(View.INVISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Undoes the shared state so a failed start does not leave a row shown as playing.
            releasePlayer();
            isPlaying = false;
            playMsgId = null;
            currentPlayListener = null;
            UITools.showToast(activity, "语音播放失败");
        }
    }

    private void showAnimation() {
        // The playing drawable depends on direction. It animates only if it is an
        // AnimationDrawable; otherwise the icon just changes.
        voiceIconView.setImageResource(message.direct() == EMMessage.Direct.RECEIVE
                ? R.drawable.voice_from_icon : R.drawable.voice_to_icon);
        Drawable drawable = voiceIconView.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            voiceAnimation = (AnimationDrawable) drawable;
            voiceAnimation.start();
        }
    }

    public void stopPlayVoice() {
        if (voiceAnimation != null) {
            voiceAnimation.stop();
            voiceAnimation = null;
        }
        // Puts back the idle icon for the message's direction.
        voiceIconView.setImageResource(message.direct() == EMMessage.Direct.RECEIVE
                ? R.drawable.ease_chatfrom_voice_playing : R.drawable.ease_chatto_voice_playing);
        releasePlayer();
        isPlaying = false;
        playMsgId = null;
        // Cleared only if it still points at this instance.
        if (currentPlayListener == this) {
            currentPlayListener = null;
        }
        if (adapter != null) {
            // Redraws all rows so none keeps showing the playing state.
            adapter.notifyDataSetChanged();
        }
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            try {
                // stop throws IllegalStateException when the player never reached a started or
                // prepared state, for example after prepare failed. It is ignored so that release
                // still runs.
                mediaPlayer.stop();
            } catch (IllegalStateException ignore) {
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
