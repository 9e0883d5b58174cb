/*
 * Gates two ChatActivity actions, recording audio and taking a picture with the camera, behind
 * runtime permission checks from the PermissionsDispatcher library. Each WithCheck method runs the
 * action at once if the permission is held. Otherwise it either hands a request object to the
 * activity so it can show a rationale, or asks the system directly with a request code. The
 * activity must forward its permission results to onRequestPermissionsResult, which matches the
 * code and replays the action on success. Audio keeps its view and motion event in the static
 * PENDING_RECORDAUDIO so the replay gets the original arguments.
 */
package com.selbetix.piaou.ui.chat;

import android.support.v4.app.ActivityCompat;
import android.view.MotionEvent;
import android.view.View;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class ChatActivityPermissionsDispatcher {
    /**
     * The two request codes tell the prompts apart when results come back, so they must differ
     * from each other and from any other code the activity passes to requestPermissions.
     */
    private static final int REQUEST_RECORDAUDIO = 3;

    private static final int REQUEST_SELECTPICFROMCAMERA = 4;

    private static final String[] PERMISSION_RECORDAUDIO = new String[]{"android.permission.RECORD_AUDIO"};

    private static final String[] PERMISSION_SELECTPICFROMCAMERA = new String[]{"android.permission.CAMERA"};

    /**
     * Holds the one audio request waiting for a result. A new recordAudioWithCheck call overwrites
     * it, and every audio result clears it, granted or not.
     */
    private static GrantableRequest PENDING_RECORDAUDIO;

    private ChatActivityPermissionsDispatcher() {
    }

    /**
     * Example: first touch without the permission and with no rationale due stores a request with
     * v and event, then prompts. After a grant, onRequestPermissionsResult calls grant(), which
     * runs recordAudio(v, event).
     */
    static void recordAudioWithCheck(ChatActivity target, View v, MotionEvent event) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_RECORDAUDIO)) {
            target.recordAudio(v, event);
        } else {
            // Stored before either branch, so the result handler can replay the touch whether the
            // prompt came directly or later through the rationale's proceed().
            PENDING_RECORDAUDIO = new RecordAudioPermissionRequest(target, v, event);
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_RECORDAUDIO)) {
                // The rationale UI decides whether to call proceed(), which shows the system
                // prompt, or cancel(), which does nothing.
                target.showRationaleForAudio(PENDING_RECORDAUDIO);
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_RECORDAUDIO
                        , REQUEST_RECORDAUDIO);
            }
        }
    }

    static void selectPicFromCameraWithCheck(ChatActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SELECTPICFROMCAMERA)) {
            target.selectPicFromCamera();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SELECTPICFROMCAMERA)) {
                // No pending field is needed here, because the camera action takes no arguments
                // and the result handler calls it directly.
                target.showRationaleForCamera(new SelectPicFromCameraPermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_SELECTPICFROMCAMERA, REQUEST_SELECTPICFROMCAMERA);
            }
        }
    }

    /**
     * verifyPermissions passes only when every entry in grantResults reports a grant. A denial
     * runs nothing.
     */
    static void onRequestPermissionsResult(ChatActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_RECORDAUDIO:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    // The field can be null here, for example when a previous result already
                    // cleared it.
                    if (PENDING_RECORDAUDIO != null) {
                        PENDING_RECORDAUDIO.grant();
                    }
                }
                // Cleared on denial too, so a stale request holding a view and event is not
                // replayed later.
                PENDING_RECORDAUDIO = null;
                break;
            case REQUEST_SELECTPICFROMCAMERA:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.selectPicFromCamera();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Keeps the activity through a weak reference, so the static pending field does not keep it
     * alive. proceed and grant return quietly if it has been collected.
     */
    private static final class RecordAudioPermissionRequest implements GrantableRequest {
        private final WeakReference<ChatActivity> weakTarget;
        private final View v;
        private final MotionEvent event;

        private RecordAudioPermissionRequest(ChatActivity target, View v, MotionEvent event) {
            this.weakTarget = new WeakReference<>(target);
            this.v = v;
            this.event = event;
        }

        @Override
        public void proceed() {
            final ChatActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_RECORDAUDIO, REQUEST_RECORDAUDIO);
        }

        /**
         * Declining the rationale shows no prompt and leaves the pending request as it is.
         */
        @Override
        public void cancel() {
        }

        /**
         * Replays the original touch with the stored view and event.
         */
        @Override
        public void grant() {
            final ChatActivity target = weakTarget.get();
            if (target == null) return;
            target.recordAudio(v, event);
        }
    }

    /**
     * Implements only proceed and cancel. On a grant, the result handler calls selectPicFromCamera
     * on the activity passed to it.
     */
    private static final class SelectPicFromCameraPermissionRequest implements PermissionRequest {
        private final WeakReference<ChatActivity> weakTarget;

        private SelectPicFromCameraPermissionRequest(ChatActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            final ChatActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_SELECTPICFROMCAMERA, REQUEST_SELECTPICFROMCAMERA);
        }

        @Override
        public void cancel() {
        }
    }
}
