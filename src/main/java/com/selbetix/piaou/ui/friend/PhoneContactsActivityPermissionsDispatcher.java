/*
 * Gates PhoneContactsActivity.getPhoneContacts behind the READ_CONTACTS permission.
 * getPhoneContactsWithCheck loads at once if the permission is held; otherwise it shows the
 * activity's rationale or asks the system directly. The system's answer returns through
 * onRequestPermissionsResult, which loads on grant and calls onContactDenied on refusal.
 */
package com.selbetix.piaou.ui.friend;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class PhoneContactsActivityPermissionsDispatcher {
  /**
   * Ties the system's callback to this permission; results with any other code are ignored.
   */
  private static final int REQUEST_GETPHONECONTACTS = 1;

  private static final String[] PERMISSION_GETPHONECONTACTS = new String[] {"android.permission.READ_CONTACTS"};

  private PhoneContactsActivityPermissionsDispatcher() {
  }

  static void getPhoneContactsWithCheck(PhoneContactsActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETPHONECONTACTS)) {
      target.getPhoneContacts();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETPHONECONTACTS)) {
        target.showRationaleForContacts(new GetPhoneContactsPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_GETPHONECONTACTS, REQUEST_GETPHONECONTACTS);
      }
    }
  }

  static void onRequestPermissionsResult(PhoneContactsActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_GETPHONECONTACTS:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.getPhoneContacts();
      } else {
        target.onContactDenied();
      }
      break;

      default:
      break;
    }
  }

  /**
   * Handed to the rationale dialog. It holds the activity weakly so a pending dialog does not keep
   * the activity alive, and it does nothing once the activity has been collected.
   */
  private static final class GetPhoneContactsPermissionRequest implements PermissionRequest {
    private final WeakReference<PhoneContactsActivity> weakTarget;

    private GetPhoneContactsPermissionRequest(PhoneContactsActivity target) {
      this.weakTarget = new WeakReference<PhoneContactsActivity>(target);
    }

    @Override
    public void proceed() {
      PhoneContactsActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_GETPHONECONTACTS, REQUEST_GETPHONECONTACTS);
    }

    @Override
    public void cancel() {
      PhoneContactsActivity target = weakTarget.get();
      if (target == null) return;
      target.onContactDenied();
    }
  }
}
