package com.selbetix.piaou.testsupport;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;



import java.util.ArrayList;
import java.util.List;

/** Message-center, collection and chat-media tests: drawing a screen, choosing in the app's option dialog. */
public final class MessageTestSupport {

    private MessageTestSupport() {
    }

    /** Draws the screen as a device does; returns the shown texts that got no size (empty when all show). */
    public static List<String> draw(Activity activity) {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        List<String> bad = new ArrayList<>();
        collect(root, bad);
        return bad;
    }

    private static void collect(View view, List<String> bad) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && view.isShown()
                && (view.getWidth() == 0 || view.getHeight() == 0)) {
            bad.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), bad);
            }
        }
    }

    /** Chooses the option showing label in the PuItemSelectDialog shown last. */
    public static void pick(String label) {
        AppTestSupport.choose(label);
        AppTestSupport.settle(3);
    }
}
