/*
 * Routes NearbyUserActivity's location request through the runtime permission flow.
 * refreshLocationWithCheck calls refreshLocation at once when fine location is granted. Otherwise
 * it shows the rationale dialog when the platform says one is due, or asks the system directly
 * with request code 2. onRequestPermissionsResult acts only on that code, calling refreshLocation
 * or onLocationDenied, and ignores all others.
 */
package com.selbetix.piaou.ui.friend;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class NearbyUserActivityPermissionsDispatcher {
  private static final int REQUEST_REFRESHLOCATION = 2;

  private static final String[] PERMISSION_REFRESHLOCATION = new String[] {"android.permission.ACCESS_FINE_LOCATION"};

  private NearbyUserActivityPermissionsDispatcher() {
  }

  static void refreshLocationWithCheck(NearbyUserActivity target) {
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

  static void onRequestPermissionsResult(NearbyUserActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_REFRESHLOCATION:
      // The grant array alone decides the outcome; an empty array from a cancelled request does
      // not count as granted.
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.refreshLocation();
      } else {
        target.onLocationDenied();
      }
      break;
      default:
      break;
    }
  }

  /**
   * Handed to the rationale dialog and holds the activity weakly, so the dialog does not keep it
   * alive; both actions do nothing once it is gone.
   */
  private static final class RefreshLocationPermissionRequest implements PermissionRequest {
    private final WeakReference<NearbyUserActivity> weakTarget;

    private RefreshLocationPermissionRequest(NearbyUserActivity target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      NearbyUserActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_REFRESHLOCATION, REQUEST_REFRESHLOCATION);
    }

    @Override
    public void cancel() {
      NearbyUserActivity target = weakTarget.get();
      if (target == null) return;
      target.onLocationDenied();
    }
  }
}
