package com.selbetix.piaou.testsupport;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.robolectric.Shadows.shadowOf;

/** Runtime permissions: the host's permission screen answering an activity's request. */
public final class PermissionTestSupport {

    private static final String REQUEST = "android.content.pm.action.REQUEST_PERMISSIONS";

    private PermissionTestSupport() {
    }

    /**
     * Answers the activity's latest request for permissions as the host's permission screen does
     * (granting them to the app first when result is PERMISSION_GRANTED, then handing the result
     * back through the activity's result dispatch); returns the permissions asked, or null if the
     * activity asked none since the last answer.
     */
    public static String[] answer(Activity activity, int result) {
        Intent asked = null;
        ShadowActivity.IntentForResult next;
        while ((next = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            if (REQUEST.equals(next.intent.getAction())) {
                asked = next.intent;
            }
        }
        if (asked == null) {
            return null;
        }
        String[] permissions = asked.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] results = new int[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            results[i] = result;
        }
        if (result == PackageManager.PERMISSION_GRANTED) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        }
        Intent answer = new Intent(REQUEST)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", permissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, answer);
        AppTestSupport.settle(2);
        return permissions;
    }
}
