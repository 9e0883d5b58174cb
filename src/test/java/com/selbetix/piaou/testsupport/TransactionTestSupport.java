package com.selbetix.piaou.testsupport;

import android.app.Activity;
import android.content.Intent;

import com.selbetix.piaou.net.RestClient;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the home-board tests: publishing through the app's API, waiting, following screens. */
public final class TransactionTestSupport {

    private TransactionTestSupport() {
    }

    /** Publishes n transactions through pm/tr/issue with the fields NewTransactionPresenter sends. */
    public static void publish(String sid, int n) throws IOException {
        for (int i = 1; i <= n; i++) {
            Map<String, String> params = new HashMap<>();
            params.put("sid", sid);
            params.put("province", "上海");
            params.put("city", "上海");
            params.put("comment", "甩单" + i);
            params.put("cashDay", "2030-06-30");
            params.put("cashOrganization", "工商银行");
            params.put("transfers", "0");
            params.put("beenDrawn", "1");
            params.put("isBankBill", "1");
            params.put("isElectronic", "1");
            params.put("value", String.valueOf(100000 * i));
            params.put("rate", "3.5");
            params.put("discount", "0");
            params.put("effectTime", "0");
            assertEquals(0, RestClient.momentApi().sendTransaction(params).execute().body().code);
        }
    }

    /** The next activity started, leaving out the runtime-permission requests MainActivity makes. */
    public static Intent nextIntent(Activity activity) {
        Intent next;
        do {
            next = shadowOf(activity).getNextStartedActivity();
        } while (next != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction()));
        return next;
    }

    /** The next screen opened (a class name, or the link for an outside app), or null. */
    public static String nextStarted(Activity activity) {
        Intent next = nextIntent(activity);
        if (next == null) {
            return null;
        }
        return next.getComponent() != null ? next.getComponent().getClassName() : next.getDataString();
    }
}
