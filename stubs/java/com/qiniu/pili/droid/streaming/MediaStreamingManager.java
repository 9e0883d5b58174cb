/*
 * Stand-in for Qiniu PLDroidMediaStreaming 2.x (vendor jar + native .so, not served; camera, GL
 * and MediaCodec device work): the publisher. It captures and sends nothing, but goes through the
 * states the SDK reports, on the main thread, for what it is asked:
 *  - prepare(): PREPARING, then the camera opens: READY, or OPEN_CAMERA_FAIL without the CAMERA
 *    permission; resume() after pause() opens it again (READY / OPEN_CAMERA_FAIL);
 *  - startStreaming() (from any thread; false unless the camera is open): with no publish URL in
 *    the profile UNAUTHORIZED_STREAMING_URL, else CONNECTING then STREAMING, plus
 *    AUDIO_RECORDING_FAIL without the RECORD_AUDIO permission (the stream goes on without sound);
 *    while streaming, the StreamStatusCallback gets the profile's figures every 3 s;
 *  - stopStreaming() and pause() end a stream with SHUTDOWN (pause() also closes the camera);
 *    destroy() ends everything and reports nothing more.
 * switchCamera() swaps the camera setting between front and back while the camera is open, and
 * setVideoFilterType() sets the filter of the camera setting it holds (the one given to prepare).
 * A stream on air is on the Pili hub stand-in (PiliCloud) under its publish address, where the
 * player finds it. The GLSurfaceView is left to the app; the AspectFrameLayout gets the preview ratio.
 */
package com.qiniu.pili.droid.streaming;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import com.qiniu.pili.PiliCloud;
import com.qiniu.pili.droid.streaming.widget.AspectFrameLayout;

public class MediaStreamingManager {
    private static final long STATUS_INTERVAL = 3000L;

    private final Context context;
    private final AspectFrameLayout previewLayout;
    private final GLSurfaceView glSurfaceView;
    private AVCodecType codecType;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private CameraStreamingSetting cameraSetting;
    private StreamingProfile profile;
    private CameraStreamingSetting.VIDEO_FILTER_TYPE videoFilter = CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_NONE;
    private StreamingStateChangedListener stateListener;
    private StreamStatusCallback statusCallback;
    private StreamingSessionListener sessionListener;

    private boolean prepared;
    private boolean cameraOpen;
    private boolean streaming;
    private boolean destroyed;
    private volatile StreamingState lastState;

    private final Runnable statusTask = new Runnable() {
        @Override
        public void run() {
            StreamStatusCallback callback;
            StreamingProfile.StreamStatus status;
            synchronized (MediaStreamingManager.this) {
                if (!streaming || profile == null) return;
                callback = statusCallback;
                status = profile.currentStatus();
            }
            if (callback != null) callback.notifyStreamStatusChanged(status);
            handler.postDelayed(this, STATUS_INTERVAL);
        }
    };

    public MediaStreamingManager(Context context, AspectFrameLayout previewLayout, GLSurfaceView glSurfaceView, AVCodecType codecType) {
        this.context = context;
        this.previewLayout = previewLayout;
        this.glSurfaceView = glSurfaceView;
        this.codecType = codecType;
    }

    public synchronized boolean prepare(CameraStreamingSetting setting, StreamingProfile profile) {
        if (destroyed) return false;
        this.cameraSetting = setting == null ? new CameraStreamingSetting() : setting;
        this.profile = profile;
        if (setting != null) videoFilter = setting.getVideoFilter();
        prepared = true;
        if (previewLayout != null) {
            boolean wide = cameraSetting.getCameraPrvSizeRatio() == CameraStreamingSetting.PREVIEW_SIZE_RATIO.RATIO_16_9;
            // Portrait preview: width / height.
            previewLayout.setAspectRatio(wide ? 9.0 / 16.0 : 3.0 / 4.0);
        }
        report(StreamingState.PREPARING, null);
        openCamera();
        return true;
    }

    public synchronized boolean resume() {
        if (!prepared || destroyed) return false;
        if (!cameraOpen) openCamera();
        return cameraOpen;
    }

    public synchronized void pause() {
        endStream();
        cameraOpen = false;
    }

    public synchronized void destroy() {
        if (streaming && profile != null) PiliCloud.unpublish(String.valueOf(profile.getPublishUrl()));
        streaming = false;
        cameraOpen = false;
        prepared = false;
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        stateListener = null;
        statusCallback = null;
        sessionListener = null;
    }

    public synchronized boolean startStreaming() {
        if (!cameraOpen || destroyed || profile == null) return false;
        if (streaming) return true;
        if (profile.getPublishUrl() == null) {
            report(StreamingState.UNAUTHORIZED_STREAMING_URL, null);
            return false;
        }
        streaming = true;
        PiliCloud.publish(profile.getPublishUrl().toString());
        report(StreamingState.CONNECTING, null);
        report(StreamingState.STREAMING, null);
        if (!granted(Manifest.permission.RECORD_AUDIO)) {
            report(StreamingState.AUDIO_RECORDING_FAIL, null);
        }
        handler.removeCallbacks(statusTask);
        handler.postDelayed(statusTask, STATUS_INTERVAL);
        return true;
    }

    public synchronized boolean stopStreaming() {
        return endStream();
    }

    public synchronized boolean switchCamera() {
        if (!cameraOpen || cameraSetting == null) return false;
        cameraSetting.setCameraId(cameraSetting.getCameraId() == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT);
        return true;
    }

    public synchronized void setStreamingProfile(StreamingProfile profile) {
        if (profile != null) this.profile = profile;
    }

    public synchronized void setVideoFilterType(CameraStreamingSetting.VIDEO_FILTER_TYPE type) {
        videoFilter = type;
        if (cameraSetting != null) cameraSetting.setVideoFilter(type);
    }

    public synchronized void updateEncodingType(AVCodecType type) {
        codecType = type;
    }

    public synchronized void setStreamingStateListener(StreamingStateChangedListener listener) {
        stateListener = listener;
    }

    public synchronized void setStreamStatusCallback(StreamStatusCallback callback) {
        statusCallback = callback;
    }

    public synchronized void setStreamingSessionListener(StreamingSessionListener listener) {
        sessionListener = listener;
    }

    /** The last state delivered to the listener, or null before the first. */
    public StreamingState getState() {
        return lastState;
    }

    public synchronized boolean isStreaming() {
        return streaming;
    }

    private void openCamera() {
        if (granted(Manifest.permission.CAMERA)) {
            cameraOpen = true;
            report(StreamingState.READY, null);
        } else {
            cameraOpen = false;
            report(StreamingState.OPEN_CAMERA_FAIL, null);
        }
    }

    private boolean endStream() {
        if (!streaming) return false;
        streaming = false;
        PiliCloud.unpublish(String.valueOf(profile.getPublishUrl()));
        handler.removeCallbacks(statusTask);
        report(StreamingState.SHUTDOWN, null);
        return true;
    }

    private boolean granted(String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }

    private void report(final StreamingState state, final Object extra) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                StreamingStateChangedListener listener;
                synchronized (MediaStreamingManager.this) {
                    if (destroyed) return;
                    listener = stateListener;
                }
                lastState = state;
                if (listener != null) listener.onStateChanged(state, extra);
            }
        });
    }
}
