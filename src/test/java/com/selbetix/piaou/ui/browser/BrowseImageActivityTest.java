package com.selbetix.piaou.ui.browser;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.testsupport.AppTestSupport;
import com.selbetix.piaou.testsupport.BrowserTestSupport;
import com.selbetix.piaou.testsupport.CrmTestSupport;
import com.selbetix.piaou.widget.ImagePair;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Q6: the image viewer in plain mode, on images the stand-in serves. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrowseImageActivityTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Two images page side by side with an index; long-pressing one saves it, a tap closes the viewer. */
    @Test
    public void pagesImagesAndSaves() throws Exception {
        UserInfo user = AppTestSupport.logIn(backend, "13800002801", true);
        ArrayList<ImagePair> pairs = new ArrayList<>();
        for (String text : new String[]{"一", "二"}) {
            String url = backend.storeImage(user.getId(), BrowserTestSupport.png(BrowserTestSupport.qr(text)));
            pairs.add(ImagePair.createImagePair(url));
        }
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.toBrowseImageActivity(feed, pairs, 0);
        Intent intent = shadowOf(feed).getNextStartedActivity();
        BrowseImageActivity viewer = Robolectric.buildActivity(BrowseImageActivity.class, intent).setup().get();
        AppTestSupport.settle(10);

        CrmTestSupport.assertDrawn(viewer, R.id.recycler_view, R.id.index_text);
        assertEquals("1/2", ((TextView) viewer.findViewById(R.id.index_text)).getText().toString());
        RecyclerView list = viewer.findViewById(R.id.recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        View photo = list.getLayoutManager().findViewByPosition(0).findViewById(R.id.big_image_view);
        photo.performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView options = findList(dialog.getWindow().getDecorView());
        View save = options.getAdapter().getView(0, null, options);
        assertEquals("保存图片", findText(save));
        options.performItemClick(save, 0, 0);
        AppTestSupport.settle(10);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        // a single tap on the photo closes the viewer
        long now = android.os.SystemClock.uptimeMillis();
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        AppTestSupport.settle(5);
        assertTrue(viewer.isFinishing());
    }

    private static String findText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                String found = findText(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
