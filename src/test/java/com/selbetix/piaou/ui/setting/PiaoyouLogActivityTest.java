/*
 * Robolectric test with native graphics that starts the log screen, lets queued work run, and
 * checks the image view against the display metrics. The image must span the full screen width and
 * be that width divided by 1.78 tall, truncated to an int, and it must be shown with a drawable
 * set.
 */
package com.selbetix.piaou.ui.setting;

import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.selbetix.piaou.R;
import com.selbetix.piaou.testsupport.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The log screen (orphan): the remote picture in a screen-wide 1.78:1 box, the placeholder while it loads. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PiaoyouLogActivityTest {

    @Test
    public void thePictureBoxIsScreenWide() {
        PiaoyouLogActivity activity = Robolectric.buildActivity(PiaoyouLogActivity.class).setup().get();
        // Queued work runs before the view is read, so the size and drawable are checked only
        // after layout and loading.
        AppTestSupport.settle(3);
        ImageView image = activity.findViewById(R.id.image);
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        assertEquals(metrics.widthPixels, image.getWidth());
        // For example, a 1080-pixel-wide screen gives 1080 / 1.78 = 606.74, which the cast
        // truncates to an expected height of 606.
        assertEquals((int) (metrics.widthPixels / 1.78), image.getHeight());
        assertTrue(image.isShown() && image.getDrawable() != null);
    }
}
