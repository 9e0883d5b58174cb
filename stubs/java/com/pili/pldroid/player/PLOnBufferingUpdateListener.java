/*
 * Stand-in for Qiniu PLDroidPlayer 2.x (vendor jar + native decoder .so, not served): the buffered share of the media, in percent.
 */
package com.pili.pldroid.player;

public interface PLOnBufferingUpdateListener {
    void onBufferingUpdate(int percent);
}
