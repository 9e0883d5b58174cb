/*
 * Stand-in for Qiniu PLDroidPlayer 2.x (vendor jar + native decoder .so, not served): the player options. Integer options are stored by key (keys the
 * app sets: timeout, cache-buffer-duration, max-cache-buffer-duration, mediacodec, log-level).
 */
package com.pili.pldroid.player;

import java.util.HashMap;
import java.util.Map;

public class AVOptions {
    private final Map<String, Integer> ints = new HashMap<>();

    public void setInteger(String key, int value) {
        ints.put(key, value);
    }

    public int getInteger(String key, int defaultValue) {
        Integer value = ints.get(key);
        return value == null ? defaultValue : value;
    }
}
