/*
 * Stand-in for Qiniu PLDroidMediaStreaming 2.x (vendor jar + native .so, not served; camera, GL
 * and MediaCodec device work): the camera settings. The manager reads the camera id (switched by
 * switchCamera), the preview ratio (for the AspectFrameLayout) and the video filter.
 */
package com.qiniu.pili.droid.streaming;

import android.hardware.Camera;

/**
 * Holds camera choices as a chained builder; only the camera id, preview ratio and video filter
 * have getters, and the rest are stored but never read, whereas the SDK applies them to the
 * camera.
 */
public class CameraStreamingSetting {

    public enum PREVIEW_SIZE_LEVEL {
        SMALL, MEDIUM, LARGE
    }

    public enum PREVIEW_SIZE_RATIO {
        RATIO_4_3, RATIO_16_9
    }

    public enum VIDEO_FILTER_TYPE {
        VIDEO_FILTER_NONE, VIDEO_FILTER_BEAUTY
    }

    public static class FaceBeautySetting {
        public final float beautyLevel;
        public final float whiten;
        public final float redden;

        public FaceBeautySetting(float beautyLevel, float whiten, float redden) {
            this.beautyLevel = beautyLevel;
            this.whiten = whiten;
            this.redden = redden;
        }
    }

    private int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
    private boolean continuousFocusModeEnabled;
    private PREVIEW_SIZE_LEVEL prvSizeLevel = PREVIEW_SIZE_LEVEL.MEDIUM;
    private PREVIEW_SIZE_RATIO prvSizeRatio = PREVIEW_SIZE_RATIO.RATIO_16_9;
    private boolean builtInFaceBeautyEnabled;
    private FaceBeautySetting faceBeautySetting;
    private VIDEO_FILTER_TYPE videoFilter = VIDEO_FILTER_TYPE.VIDEO_FILTER_NONE;

    public CameraStreamingSetting setCameraId(int cameraId) {
        this.cameraId = cameraId;
        return this;
    }

    public int getCameraId() {
        return cameraId;
    }

    public CameraStreamingSetting setContinuousFocusModeEnabled(boolean enabled) {
        continuousFocusModeEnabled = enabled;
        return this;
    }

    public CameraStreamingSetting setCameraPrvSizeLevel(PREVIEW_SIZE_LEVEL level) {
        prvSizeLevel = level;
        return this;
    }

    public CameraStreamingSetting setCameraPrvSizeRatio(PREVIEW_SIZE_RATIO ratio) {
        prvSizeRatio = ratio;
        return this;
    }

    public PREVIEW_SIZE_RATIO getCameraPrvSizeRatio() {
        return prvSizeRatio;
    }

    public CameraStreamingSetting setBuiltInFaceBeautyEnabled(boolean enabled) {
        builtInFaceBeautyEnabled = enabled;
        return this;
    }

    public CameraStreamingSetting setFaceBeautySetting(FaceBeautySetting setting) {
        faceBeautySetting = setting;
        return this;
    }

    public CameraStreamingSetting setVideoFilter(VIDEO_FILTER_TYPE filter) {
        videoFilter = filter;
        return this;
    }

    public VIDEO_FILTER_TYPE getVideoFilter() {
        return videoFilter;
    }
}
