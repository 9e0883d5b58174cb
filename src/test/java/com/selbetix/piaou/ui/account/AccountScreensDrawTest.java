/*
 * Renders each account-related screen into a bitmap with Robolectric's native graphics, then walks
 * the view tree looking for visible views with an id but no size and for text that cannot be seen.
 * draw builds and settles one screen, paints its decor view, and gives back either an empty string
 * or a one-line report; collect does the recursive walk and fills the report. The test joins the
 * reports of all screens so a single failure message lists every problem at once.
 */
package com.selbetix.piaou.ui.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hyphenate.chat.EMServer;
import com.selbetix.piaou.ExtraCode;
import com.selbetix.piaou.testsupport.AppTestSupport;
import com.selbetix.piaou.ui.me.EditPhoneActivity;
import com.selbetix.piaou.ui.setting.SettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertTrue;

/** Each screen of the account jobs drawn once: every view with an id that is shown has a size, and its text can be read. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountScreensDrawTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        EMServer.reset();
        backend = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Depth-first walk: a hidden view is skipped together with all its children, since isShown is
     * already false for them.
     */
    private static void collect(View view, List<String> problems) {
        if (!view.isShown()) {
            return;
        }
        // Only views with an id and some opacity are checked for size; an anonymous or fully
        // transparent zero-size view is allowed.
        if (view.getId() != View.NO_ID && view.getAlpha() > 0 && (view.getWidth() == 0 || view.getHeight() == 0)) {
            problems.add(name(view) + " has no size");
        }
        // Empty text is not checked, so an empty label with a transparent color passes.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            TextView text = (TextView) view;
            // Fails if the text is under 8 pixels or its color's alpha byte is zero; e.g.
            // 0x00FFFFFF >>> 24 is 0 and is flagged, while 0xFF333333 >>> 24 is 255 and passes.
            if (text.getTextSize() < 8 || (text.getCurrentTextColor() >>> 24) == 0) {
                problems.add(name(view) + " text unreadable");
            }
        }
        // Every child is visited, so problems deep inside lists or layouts are found.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), problems);
            }
        }
    }

    /**
     * Views without an id are named by their class; with an id, by its resource entry name, such
     * as phone_number_edit.
     */
    private static String name(View view) {
        return view.getId() == View.NO_ID ? view.getClass().getSimpleName()
                : view.getResources().getResourceEntryName(view.getId());
    }

    /**
     * Builds the screen through resume, then settles pending work before measuring, so views
     * filled in asynchronously already have their final size.
     */
    private static String draw(Class<? extends Activity> screen, Intent intent) {
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        AppTestSupport.settle(5);
        View root = activity.getWindow().getDecorView();
        // Math.max(1, …) keeps the bitmap at least 1×1, since createBitmap throws on a zero width
        // or height.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        // Drawing is what runs the native rendering path; the checks below then read the laid-out
        // state.
        root.draw(new Canvas(bitmap));
        List<String> problems = new ArrayList<>();
        collect(root, problems);
        // An empty string for a clean screen, so the appended reports stay empty only when every
        // screen passed; otherwise e.g. "LoginActivity: [to_login has no size]" followed by a
        // newline.
        return problems.isEmpty() ? "" : screen.getSimpleName() + ": " + problems + "\n";
    }

    /**
     * A plain explicit intent with no extras, enough for screens that need no input.
     */
    private static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    @Test
    public void accountScreensDraw() throws Exception {
        // No login here: CipherUtils' native library can be loaded by one Robolectric sandbox only,
        // and this NATIVE-graphics test runs in a sandbox of its own.
        StringBuilder problems = new StringBuilder();
        // The login screen is drawn twice: plainly, and in the mode its WeChat extras switch on,
        // which may show other views.
        problems.append(draw(LoginActivity.class, intent(LoginActivity.class)));
        problems.append(draw(LoginActivity.class, intent(LoginActivity.class)
                .putExtra(ExtraCode.EXTRA_IS_FROM_WECHAT, true).putExtra(ExtraCode.EXTRA_OPEN_ID, "wx")));
        // All of these are opened with an empty intent, so each must draw without extras.
        Class<?>[] screens = {RegisterActivity.class, RegisterPersonalActivity.class, RegisterCompanyActivity.class,
                RegisterCertificationActivity.class, CompanyInformationActivity.class, RegisterSuccessActivity.class,
                PerfectInformationActivity.class, RecommendUserActivity.class, RoleEntranceInquiryActivity.class,
                EditPhoneActivity.class, SettingActivity.class};
        for (Class<?> screen : screens) {
            // The cast is unchecked at compile time; a class that is not an Activity would fail
            // only inside buildActivity.
            @SuppressWarnings("unchecked")
            Class<? extends Activity> activity = (Class<? extends Activity>) screen;
            problems.append(draw(activity, intent(screen)));
        }
        // The joined report is the failure message, so one run names every broken view on every
        // screen.
        assertTrue(problems.toString(), problems.length() == 0);
    }
}
