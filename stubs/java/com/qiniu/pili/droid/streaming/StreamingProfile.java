/*
 * Stand-in for Qiniu PLDroidMediaStreaming 2.x (vendor jar + native .so, not served; camera, GL
 * and MediaCodec device work): what to publish and at which quality. setPublishUrl parses
 * the URL (a malformed or missing one throws URISyntaxException); the quality levels map to the
 * frame rate and bitrate the manager reports in its StreamStatus while streaming.
 */
package com.qiniu.pili.droid.streaming;

import java.net.URI;
import java.net.URISyntaxException;

public class StreamingProfile {
    public static final int VIDEO_QUALITY_LOW1 = 0;
    public static final int VIDEO_QUALITY_LOW2 = 1;
    public static final int VIDEO_QUALITY_LOW3 = 2;
    public static final int AUDIO_QUALITY_LOW1 = 0;
    public static final int AUDIO_QUALITY_LOW2 = 1;
    public static final int VIDEO_ENCODING_HEIGHT_240 = 0;
    public static final int VIDEO_ENCODING_HEIGHT_480 = 1;
    public static final int VIDEO_ENCODING_HEIGHT_720 = 2;

    /** Frame rate and bitrate (bps) per video quality level, by index. */
    private static final int[] VIDEO_FPS = {12, 15, 15};
    private static final int[] VIDEO_BITRATE = {150 * 1024, 264 * 1024, 350 * 1024};
    /** Bitrate (bps) per audio quality level; AAC at 44.1 kHz gives 43 frames a second. */
    private static final int[] AUDIO_BITRATE = {18 * 1024, 24 * 1024};
    private static final int AUDIO_FPS = 44100 / 1024;

    public enum EncoderRCModes {
        QUALITY_PRIORITY, BITRATE_PRIORITY
    }

    /** The figures of a running stream. */
    public static class StreamStatus {
        public int totalAVBitrate;
        public int audioBitrate;
        public int videoBitrate;
        public int audioFps;
        public int videoFps;
    }

    private int videoQuality = VIDEO_QUALITY_LOW2;
    private int audioQuality = AUDIO_QUALITY_LOW2;
    private int encodingSizeLevel = VIDEO_ENCODING_HEIGHT_480;
    private EncoderRCModes encoderRCMode = EncoderRCModes.QUALITY_PRIORITY;
    private URI publishUrl;

    public StreamingProfile setVideoQuality(int quality) {
        videoQuality = Math.max(0, Math.min(quality, VIDEO_FPS.length - 1));
        return this;
    }

    public StreamingProfile setAudioQuality(int quality) {
        audioQuality = Math.max(0, Math.min(quality, AUDIO_BITRATE.length - 1));
        return this;
    }

    public StreamingProfile setEncodingSizeLevel(int level) {
        encodingSizeLevel = level;
        return this;
    }

    public StreamingProfile setEncoderRCMode(EncoderRCModes mode) {
        encoderRCMode = mode;
        return this;
    }

    public StreamingProfile setPublishUrl(String url) throws URISyntaxException {
        if (url == null || url.trim().isEmpty()) {
            throw new URISyntaxException(String.valueOf(url), "empty publish url");
        }
        URI uri = new URI(url.trim());
        if (uri.getScheme() == null || uri.getHost() == null) {
            throw new URISyntaxException(url, "publish url needs a scheme and a host");
        }
        publishUrl = uri;
        return this;
    }

    public URI getPublishUrl() {
        return publishUrl;
    }

    public int getVideoQuality() {
        return videoQuality;
    }

    public int getAudioQuality() {
        return audioQuality;
    }

    /** The figures a stream with this profile runs at. */
    StreamStatus currentStatus() {
        StreamStatus status = new StreamStatus();
        status.videoFps = VIDEO_FPS[videoQuality];
        status.videoBitrate = VIDEO_BITRATE[videoQuality];
        status.audioFps = AUDIO_FPS;
        status.audioBitrate = AUDIO_BITRATE[audioQuality];
        status.totalAVBitrate = status.videoBitrate + status.audioBitrate;
        return status;
    }
}
