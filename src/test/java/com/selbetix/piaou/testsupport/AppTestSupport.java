package com.selbetix.piaou.testsupport;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.ServerApiUrl;
import com.selbetix.piaou.storage.db.UserInfoDbService;
import com.selbetix.piaou.ui.account.LoginActivity;
import com.selbetix.piaou.widget.wheel.WheelView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/** Joins the app to the backend stand-in the way the start does, for the tests. */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /** The port of the first backend: RestClient reads the server setting once, when first used. */
    private static int port;

    /**
     * Starts an empty backend stand-in on 127.0.0.1 and points the app's one server setting at it;
     * each later one takes the same port, so the app's RestClient keeps reaching it.
     */
    public static BackendServer startBackend() throws IOException {
        BackendServer backend = new BackendServer();
        if (port == 0) {
            backend.start();
            port = backend.port();
        } else {
            backend.start(port);
        }
        ServerApiUrl.SERVER_ROOT = backend.url();
        return backend;
    }

    /**
     * Logs phone in as a user does, on the app's login screen (LoginActivity and SignInPresenter):
     * the phone typed, "获取验证码" tapped, the SMS code read from the stand-in and typed. A phone
     * the stand-in does not know is registered first (as 张三, with an avatar when complete); a
     * known one just logs in again. Returns the user the app then keeps.
     */
    public static UserInfo logIn(BackendServer backend, String phone, boolean complete) throws IOException {
        if (RestClient.userInfoApi().userExist(phone).execute().body().data != 1) {
            backend.createUser(phone, "张三", complete);
        }
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        final LoginActivity login = controller.get();
        ((EditText) login.findViewById(R.id.phone_number_edit)).setText(phone);
        login.findViewById(R.id.sms_verification_code).performClick();
        String before = backend.lastSmsCode(phone);
        settleUntil(() -> backend.lastSmsCode(phone) != null && !backend.lastSmsCode(phone).equals(before));
        // four digits submit by themselves for a registered phone
        ((EditText) login.findViewById(R.id.verify_edit)).setText(backend.lastSmsCode(phone));
        settleUntil(login::isFinishing);
        started(login); // the screens the login opened are not the test's
        controller.pause().stop().destroy();
        UserInfo user = UserInfoDbService.getCurrentUser();
        if (user == null || !phone.equals(user.getPhone())) {
            throw new IllegalStateException("the login screen did not log " + phone + " in");
        }
        return user;
    }

    /** Class names of the app's activities started so far, the latest first (intents leaving the app skipped). */
    public static List<String> started(Activity activity) {
        List<String> names = new ArrayList<>();
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            if (next.getComponent() != null) {
                names.add(next.getComponent().getClassName());
            }
        }
        return names;
    }

    /**
     * Runs the main looper and its clock forward in steps of 100 ms. Before each step it waits (at
     * most 3 s) for the app's network calls under way, so a slow machine does not see the clock run
     * past a timeout while the stand-in is still answering.
     */
    public static void settle(int steps) {
        for (int i = 0; i < steps; i++) {
            long end = System.currentTimeMillis() + 3000;
            do {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            } while (callsUnderWay() && System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Runs the looper until the condition holds (at most ~10 s), then a few frames more for layout. */
    public static void settleUntil(BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            settle(1);
        }
        settle(5);
    }

    /** OkHttp names the thread of an asynchronous call after the call's URL while it runs. */
    private static boolean callsUnderWay() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("OkHttp http")) {
                return true;
            }
        }
        return false;
    }

    /** The texts of the shown TextViews under view, in layout order ("" ones skipped). */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Picks the item showing text in the latest item dialog (PuItemSelectDialog). */
    public static void choose(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView items = dialog.findViewById(R.id.list_view);
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (text.equals(String.valueOf(items.getAdapter().getItem(i)))) {
                items.performItemClick(items.getAdapter().getView(i, null, items), i, i);
                return;
            }
        }
        throw new AssertionError("no item " + text);
    }

    /** Drags the wheel (3 rows shown) up by items rows, as a finger would, drawing its window after each move, and lets it settle. */
    public static void drag(WheelView wheel, int items) {
        int rowHeight = wheel.getHeight() / 3;
        int slop = ViewConfiguration.get(wheel.getContext()).getScaledTouchSlop();
        View root = wheel.getRootView();
        Canvas frame = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        float x = wheel.getWidth() / 2f;
        // the first move past the touch slop starts the scroll; the slop itself does not turn the wheel
        float y = wheel.getHeight() - 2 + slop;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.draw(frame);
        for (int i = 1; i <= items * 4; i++) {
            t += 400;
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y - (i == 1 ? 0 : slop) - rowHeight * i / 4f, 0));
            root.draw(frame);
        }
        t += 400;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y - slop - rowHeight * items, 0));
        settle(10);
        root.draw(frame);   // the frame that ends the scroll tells the wheel's listeners
        settle(3);
    }

    /** Taps the middle of view as a finger would: the window gets the touch and hands it to whatever lies there. */
    public static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle(5);
    }

    /** How many opaque pixels near colour (each channel within 0x40) view draws, alone, in its rows top to bottom: e.g. text in that colour. */
    public static int pixels(View view, int top, int bottom, int colour) {
        Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        int count = 0;
        for (int y = top; y < bottom; y++) {
            for (int x = 0; x < drawn.getWidth(); x++) {
                int p = drawn.getPixel(x, y);
                if (Color.alpha(p) > 0xc0 && Math.abs(Color.red(p) - Color.red(colour)) < 0x40
                        && Math.abs(Color.green(p) - Color.green(colour)) < 0x40 && Math.abs(Color.blue(p) - Color.blue(colour)) < 0x40) {
                    count++;
                }
            }
        }
        return count;
    }

    /** Whether view is shown with a size and lies wholly inside its window, as last laid out. */
    public static boolean onScreen(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View window = view.getRootView();
        return view.isShown() && view.getWidth() > 0 && view.getHeight() > 0 && at[0] >= 0 && at[1] >= 0
                && at[0] + view.getWidth() <= window.getWidth() && at[1] + view.getHeight() <= window.getHeight();
    }

    /** The fill colour a plain shape placeholder (or the state of a selector of them) draws now. */
    public static int colour(android.graphics.drawable.Drawable drawable) {
        return ((android.graphics.drawable.GradientDrawable) drawable.getCurrent()).getColor().getDefaultColor();
    }
}
