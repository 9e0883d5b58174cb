package com.selbetix.piaou;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selbetix.piaou.net.ServerApiUrl;
import com.selbetix.piaou.testsupport.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): does only the host's part. Starts the backend stand-in on 127.0.0.1, points
 * ServerApiUrl.SERVER_ROOT at it, launches the LAUNCHER activity with its MAIN/LAUNCHER intent, runs
 * the main looper and clock forward, follows each activity the app starts by itself and prints each
 * screen reached. Not a test: the normal test run leaves it out (mvn -B test -Dtest=StartHarness).
 */
@RunWith(RobolectricTestRunner.class)
public class StartHarness {

    @Test
    public void start() throws Exception {
        BackendServer backend = new BackendServer();
        ServerApiUrl.SERVER_ROOT = backend.start();
        System.out.println("[start] backend stand-in at " + ServerApiUrl.SERVER_ROOT);
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        String launcher = app.getPackageManager().queryIntentActivities(intent, 0).get(0).activityInfo.name;
        intent.setClassName(app, launcher);
        for (int screens = 0; screens < 12 && intent != null; screens++) {
            Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            AppTestSupport.settle(60);
            System.out.println("[start] screen " + activity.getClass().getName() + ": "
                    + String.join(" | ", texts(activity.getWindow().getDecorView(), new ArrayList<String>())));
            intent = next(app);
        }
        backend.stop();
    }

    /** The next activity the app started, skipping (and printing) intents that leave the app. */
    private static Intent next(Application app) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        while (intent != null && intent.getComponent() == null) {
            System.out.println("[start] leaves the app: " + intent);
            intent = shadowOf(app).getNextStartedActivity();
        }
        return intent;
    }

    private static List<String> texts(View view, List<String> out) {
        if (!view.isShown()) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
