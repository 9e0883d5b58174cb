/*
 * Gates three MainActivity actions (reading contacts, refreshing location and opening the camera)
 * behind their runtime permissions. Each WithCheck method runs the action at once when the
 * permission is held. Otherwise it either hands the activity a request object so a rationale can
 * be shown first, or asks the system directly with the action's request code.
 * onRequestPermissionsResult must be called from the activity's own result callback so that the
 * code routes back to the action or to its denial handler. The request objects hold the activity
 * weakly and do nothing once it has been collected.
 */
package com.selbetix.piaou.ui.main;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class MainActivityPermissionsDispatcher {
  /**
   * Request codes 6, 7 and 8 are what onRequestPermissionsResult switches on, so they must stay
   * distinct.
   */
  private static final int REQUEST_GETPHONECONTACTS = 6;

  private static final String[] PERMISSION_GETPHONECONTACTS = {"android.permission.READ_CONTACTS"};

  private static final int REQUEST_REFRESHLOCATION = 7;

  private static final String[] PERMISSION_REFRESHLOCATION = {"android.permission.ACCESS_FINE_LOCATION"};

  private static final int REQUEST_GETCAMERA = 8;

  private static final String[] PERMISSION_GETCAMERA = {"android.permission.CAMERA"};

  private MainActivityPermissionsDispatcher() {
  }

  static void getPhoneContactsWithCheck(MainActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETPHONECONTACTS)) {
      target.getPhoneContacts();
    } else {
      // When a rationale should be shown, the request is deferred: the activity decides through
      // the request object whether to proceed or cancel.
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETPHONECONTACTS)) {
        target.showRationaleForContacts(new GetPhoneContactsPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_GETPHONECONTACTS, REQUEST_GETPHONECONTACTS);
      }
    }
  }

  static void refreshLocationWithCheck(MainActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REFRESHLOCATION)) {
      target.refreshLocation();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REFRESHLOCATION)) {
        target.showRationaleForLocation(new RefreshLocationPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_REFRESHLOCATION, REQUEST_REFRESHLOCATION);
      }
    }
  }

  static void getCameraWithCheck(MainActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETCAMERA)) {
      target.getCamera();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETCAMERA)) {
        target.showRationaleForCamera(new GetCameraPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_GETCAMERA, REQUEST_GETCAMERA);
      }
    }
  }

  /**
   * Example: requestCode 7 with every entry in grantResults granted runs refreshLocation; any
   * denial among them runs permissionDeniedForLocation instead.
   */
  static void onRequestPermissionsResult(MainActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_GETPHONECONTACTS:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.getPhoneContacts();
        } else {
          target.permissionDeniedForContacts();
        }
        break;
      case REQUEST_REFRESHLOCATION:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.refreshLocation();
        } else {
          target.permissionDeniedForLocation();
        }
        break;
      case REQUEST_GETCAMERA:
        // A denied camera request calls nothing on the activity.
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.getCamera();
        }
        break;
      default:
        // Codes not issued by this class are ignored.
        break;
    }
  }

  private static final class GetPhoneContactsPermissionRequest implements PermissionRequest {
    /**
     * A weak reference keeps this pending request from holding the activity alive while the
     * rationale is on screen.
     */
    private final WeakReference<MainActivity> weakTarget;

    private GetPhoneContactsPermissionRequest(MainActivity target) {
      this.weakTarget = new WeakReference<MainActivity>(target);
    }

    @Override
    public void proceed() {
      MainActivity target = weakTarget.get();
      if (target == null) return;
      // Proceeding asks the system with the same permissions and code as the direct path, so the
      // result lands in the same switch case.
      ActivityCompat.requestPermissions(target, PERMISSION_GETPHONECONTACTS, REQUEST_GETPHONECONTACTS);
    }

    @Override
    public void cancel() {
      MainActivity target = weakTarget.get();
      if (target == null) return;
      target.permissionDeniedForContacts();
    }
  }

  private static final class RefreshLocationPermissionRequest implements PermissionRequest {
    private final WeakReference<MainActivity> weakTarget;

    private RefreshLocationPermissionRequest(MainActivity target) {
      this.weakTarget = new WeakReference<MainActivity>(target);
    }

    @Override
    public void proceed() {
      MainActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_REFRESHLOCATION, REQUEST_REFRESHLOCATION);
    }

    @Override
    public void cancel() {
      MainActivity target = weakTarget.get();
      if (target == null) return;
      target.permissionDeniedForLocation();
    }
  }

  private static final class GetCameraPermissionRequest implements PermissionRequest {
    private final WeakReference<MainActivity> weakTarget;

    private GetCameraPermissionRequest(MainActivity target) {
      this.weakTarget = new WeakReference<MainActivity>(target);
    }

    @Override
    public void proceed() {
      MainActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_GETCAMERA, REQUEST_GETCAMERA);
    }

    /**
     * Cancelling a camera rationale takes no action, matching the result path where a camera
     * denial calls nothing.
     */
    @Override
    public void cancel() {
    }
  }
}
