/*
 * Stand-in for Qiniu PLDroidMediaStreaming 2.x (vendor jar + native .so, not served; camera, GL
 * and MediaCodec device work): receives the stream's figures (bitrate, frame rates) every few
 * seconds while streaming.
 */
package com.qiniu.pili.droid.streaming;

public interface StreamStatusCallback {
    void notifyStreamStatusChanged(StreamingProfile.StreamStatus status);
}
