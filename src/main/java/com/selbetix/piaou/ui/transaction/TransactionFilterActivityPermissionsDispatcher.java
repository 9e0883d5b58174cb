/*
 * Gates TransactionFilterActivity.refreshLocation behind the fine-location permission.
 * refreshLocationWithCheck runs it at once if the permission is already held; otherwise it asks
 * the activity for a rationale or requests the permission with code 0. onRequestPermissionsResult
 * then runs it when that code comes back with every result granted.
 */
package com.selbetix.piaou.ui.transaction;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

@SuppressWarnings("unused")
final class TransactionFilterActivityPermissionsDispatcher {
  private static final int REQUEST_REFRESHLOCATION = 0;

  private static final String[] PERMISSION_REFRESHLOCATION = new String[] {Manifest.permission.ACCESS_FINE_LOCATION};

  private TransactionFilterActivityPermissionsDispatcher() {
  }

  static void refreshLocationWithCheck(TransactionFilterActivity target) {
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

  static void onRequestPermissionsResult(TransactionFilterActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_REFRESHLOCATION:
        // A denial leaves the location unrefreshed, and no callback reaches the activity.
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.refreshLocation();
        }
        break;
      default:
        break;
    }
  }

  /**
   * Holds the activity weakly so a pending request does not keep a destroyed activity alive.
   * proceed does nothing once the activity has been collected, and cancel does nothing at all.
   */
  private static final class RefreshLocationPermissionRequest implements PermissionRequest {
    private final WeakReference<TransactionFilterActivity> weakTarget;

    private RefreshLocationPermissionRequest(TransactionFilterActivity target) {
      this.weakTarget = new WeakReference<TransactionFilterActivity>(target);
    }

    @Override
    public void proceed() {
      TransactionFilterActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_REFRESHLOCATION, REQUEST_REFRESHLOCATION);
    }

    @Override
    public void cancel() {
    }
  }
}
