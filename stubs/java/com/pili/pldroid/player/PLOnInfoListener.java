/*
 * Stand-in for Qiniu PLDroidPlayer 2.x (vendor jar + native decoder .so, not served): informational events from the player; MEDIA_INFO_VIDEO_RENDERING_START
 * (3) means the first frame is on screen.
 */
package com.pili.pldroid.player;

public interface PLOnInfoListener {
    int MEDIA_INFO_VIDEO_RENDERING_START = 3;
    int MEDIA_INFO_BUFFERING_START = 701;
    int MEDIA_INFO_BUFFERING_END = 702;

    void onInfo(int what, int extra);
}
