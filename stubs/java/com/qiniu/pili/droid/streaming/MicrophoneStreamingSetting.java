/*
 * Stand-in for Qiniu PLDroidMediaStreaming 2.x (vendor jar + native .so, not served; camera, GL
 * and MediaCodec device work): the microphone settings (kept as set).
 */
package com.qiniu.pili.droid.streaming;

import android.media.AudioFormat;

public class MicrophoneStreamingSetting {
    private boolean bluetoothSCOEnabled;
    private int channelConfig = AudioFormat.CHANNEL_IN_MONO;

    public MicrophoneStreamingSetting setBluetoothSCOEnabled(boolean enabled) {
        bluetoothSCOEnabled = enabled;
        return this;
    }

    public MicrophoneStreamingSetting setChannelConfig(int channelConfig) {
        this.channelConfig = channelConfig;
        return this;
    }
}
