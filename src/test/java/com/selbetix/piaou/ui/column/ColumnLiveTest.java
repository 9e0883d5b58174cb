package com.selbetix.piaou.ui.column;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.testsupport.AppTestSupport;
import com.selbetix.piaou.testsupport.ColumnTestSupport;
import com.selbetix.piaou.testsupport.MomentTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import backend.ColumnRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** I1-I4: the column feed, starting a live column and broadcasting it, against the backend stand-in and the streaming stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ColumnLiveTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
        ColumnTestSupport.liveReadyDevice();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        T to = Robolectric.buildActivity(type, next).setup().get();
        AppTestSupport.settle(3);
        return to;
    }

    /** I1-I4 as an author meets them: the feed's publish button, live, cover and title, the broadcast, ending it; the feed then lists it. */
    @Test
    public void authorStartsLiveFromColumnFeedAndEndsIt() throws Exception {
        UserInfo me = AppTestSupport.logIn(backend, "13800138431", true);
        backend.area(ColumnRoutes.class).makeAuthor(me.getId(), "123");

        // orphan screen: the intent of ActivityLauncher.toColumnListActivity, which nothing calls
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ColumnListActivity.class);
        ColumnListActivity list = Robolectric.buildActivity(ColumnListActivity.class, open).setup().get();
        AppTestSupport.settleUntil(() -> !list.refreshList.isRefreshing());
        assertEquals(android.view.View.VISIBLE, list.createColumnButton.getVisibility());
        list.createColumnButton.performClick();
        NewColumnActivity start = follow(list, NewColumnActivity.class);
        start.toLiving.performClick();
        PerfectVideoActivity perfect = follow(start, PerfectVideoActivity.class);

        perfect.coverImage.performClick();
        Intent picker = shadowOf(perfect).getNextStartedActivityForResult().intent;
        File png = new File(perfect.getCacheDir(), "cover.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(592, 320, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<BaseMedia> picked = new ArrayList<>();
        picked.add(new ImageMedia("1", png.getPath()));
        shadowOf(perfect).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(Boxing.EXTRA_SELECTED_MEDIA, picked));
        AppTestSupport.settleUntil(() -> perfect.coverImage.getTag(R.id.tag_image_url) != null);
        perfect.titleText.setText("票据市场早评");
        perfect.commitButton.performClick();
        AppTestSupport.settle(5);
        LivePushActivity push = follow(perfect, LivePushActivity.class);
        AppTestSupport.settle(10);
        assertTrue(MomentTestSupport.texts(push.getWindow().getDecorView()).toString().contains("票据市场早评"));
        List<String> columns = backend.area(ColumnRoutes.class).columns();
        assertTrue(columns.toString(), columns.get(0).contains("票据市场早评 living"));

        push.onBackKeyInterrupt();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.goon).performClick();
        AppTestSupport.settle(20);
        columns = backend.area(ColumnRoutes.class).columns();
        assertTrue(columns.toString(), columns.get(0).contains("票据市场早评 ended"));
        assertTrue(push.isFinishing());
        AppTestSupport.settleUntil(() -> list.columnListAdapter.getItemCount() == 1);
        assertEquals("票据市场早评", list.columnListAdapter.getFeeds().get(0).getColumn().getTitle());
        assertTrue(!list.columnListAdapter.getFeeds().get(0).getColumn().getLiving());
    }
}
