/*
 * Stand-in for Qiniu PLDroidPlayer 2.x (vendor jar + native decoder .so, not served): what a PLVideoTextureView expects of the media controller the app
 * gives it (the app's widget.video.MediaController implements this). The view hands the
 * controller its MediaPlayerControl and itself as anchor, enables it while a source is set, and
 * shows or hides it when the video is tapped.
 */
package com.pili.pldroid.player;

import android.view.View;

public interface IMediaController {
    void setMediaPlayer(MediaPlayerControl player);

    void show();

    void hide();

    boolean isShowing();

    void setEnabled(boolean enabled);

    void setAnchorView(View view);

    /** The player as the controller drives it; times are in ms. */
    interface MediaPlayerControl {
        void start();

        void pause();

        long getDuration();

        long getCurrentPosition();

        void seekTo(long pos);

        boolean isPlaying();

        int getBufferPercentage();

        boolean canPause();
    }
}
