/*
 * Stand-in for Qiniu PLDroidPlayer 2.x (vendor jar + native decoder .so, not served): called when playback reaches the end (not when looping).
 */
package com.pili.pldroid.player;

public interface PLOnCompletionListener {
    void onCompletion();
}
