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
import org.robolectric.android.controller.ActivityController;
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
        Intent toPush = shadowOf(perfect).getNextStartedActivity();
        assertEquals(LivePushActivity.class.getName(), toPush.getComponent().getClassName());
        ActivityController<LivePushActivity> pushing = Robolectric.buildActivity(LivePushActivity.class, toPush).setup();
        LivePushActivity push = pushing.get();
        AppTestSupport.settle(10);
        assertTrue(AppTestSupport.texts(push.getWindow().getDecorView()).toString().contains("票据市场早评"));
        List<String> columns = backend.area(ColumnRoutes.class).columns();
        assertTrue(columns.toString(), columns.get(0).contains("票据市场早评 living"));

        push.onBackKeyInterrupt();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.goon).performClick();
        AppTestSupport.settle(20);
        columns = backend.area(ColumnRoutes.class).columns();
        assertTrue(columns.toString(), columns.get(0).contains("票据市场早评 ended"));
        assertTrue(push.isFinishing());
        pushing.pause().stop().destroy();
        AppTestSupport.settleUntil(() -> list.columnListAdapter.getItemCount() == 1);
        assertEquals("票据市场早评", list.columnListAdapter.getFeeds().get(0).getColumn().getTitle());
        assertTrue(!list.columnListAdapter.getFeeds().get(0).getColumn().getLiving());
    }

    /** Only authors get the publish button; a live needs a cover, then a title, before anything is sent. */
    @Test
    public void publishButtonForAuthorsOnlyAndLiveNeedsCoverAndTitle() throws Exception {
        AppTestSupport.logIn(backend, "13800138432", true);
        ColumnListActivity list = Robolectric.buildActivity(ColumnListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ColumnListActivity.class)).setup().get();
        AppTestSupport.settleUntil(() -> !list.refreshList.isRefreshing());
        assertEquals(android.view.View.GONE, list.createColumnButton.getVisibility());

        Intent live = new Intent(RuntimeEnvironment.getApplication(), PerfectVideoActivity.class)
                .putExtra("EXTRA_VIDEO_TYPE", com.selbetix.piaou.bean.ColumnType.LIVE);
        PerfectVideoActivity perfect = Robolectric.buildActivity(PerfectVideoActivity.class, live).setup().get();
        perfect.titleText.setText("早评");
        perfect.commitButton.performClick();
        assertEquals("请选择封面", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        perfect.coverImage.setTag(R.id.tag_image_url, "http://127.0.0.1/cover.png");
        perfect.titleText.setText("");
        AppTestSupport.settle(1);
        perfect.commitButton.performClick();
        assertEquals("请输入标题", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        AppTestSupport.settle(3);
        assertTrue(backend.area(ColumnRoutes.class).columns().isEmpty());
    }
}
