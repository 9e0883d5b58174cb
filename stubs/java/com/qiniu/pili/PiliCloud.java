/*
 * Stand-in for the Qiniu Pili live cloud (a vendor service, not available): the RTMP hub between
 * the streaming SDK (MediaStreamingManager, the anchor's phone) and the player (PLVideoTextureView,
 * the audience's phone). A stream is named by the last segment of its path, as Pili's publish
 * (rtmp://host/hub/name?key) and play (rtmp://host/hub/name) addresses share it. The hub knows the
 * streams pushed in this process (or marked pushed with publish()): it answers whether one is on
 * air, and for a stream it never saw pushed it answers null (its anchor pushes from a phone elsewhere).
 */
package com.qiniu.pili;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

public final class PiliCloud {
    private static final Map<String, Boolean> onAir = new HashMap<>();

    private PiliCloud() {
    }

    /** A publisher started pushing to this address. */
    public static synchronized void publish(String url) {
        String name = streamName(url);
        if (name != null) onAir.put(name, true);
    }

    /** The publisher of this address stopped pushing. */
    public static synchronized void unpublish(String url) {
        String name = streamName(url);
        if (name != null && onAir.containsKey(name)) onAir.put(name, false);
    }

    /** Whether the stream of this address is on air; null for a stream never pushed here. */
    public static synchronized Boolean isOnAir(String url) {
        String name = streamName(url);
        return name == null ? null : onAir.get(name);
    }

    /** Forgets every stream (a new cloud, as each backend stand-in run starts). */
    public static synchronized void reset() {
        onAir.clear();
    }

    private static String streamName(String url) {
        if (url == null) return null;
        try {
            String path = new URI(url.trim()).getPath();
            String name = path == null ? "" : path.substring(path.lastIndexOf('/') + 1);
            return name.isEmpty() ? null : name;
        } catch (URISyntaxException e) {
            return null;
        }
    }
}
