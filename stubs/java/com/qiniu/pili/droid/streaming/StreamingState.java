/*
 * Stand-in for Qiniu PLDroidMediaStreaming 2.x (vendor jar + native .so, not served; camera, GL
 * and MediaCodec device work): the states a MediaStreamingManager reports to its
 * StreamingStateChangedListener.
 */
package com.qiniu.pili.droid.streaming;

public enum StreamingState {
    PREPARING,
    READY,
    CONNECTING,
    STREAMING,
    SHUTDOWN,
    IOERROR,
    AUDIO_RECORDING_FAIL,
    OPEN_CAMERA_FAIL,
    DISCONNECTED,
    UNAUTHORIZED_STREAMING_URL
}
