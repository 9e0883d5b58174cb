/*
 * Starts PublishShortVideoService through Robolectric's ServiceController and checks its progress
 * notification and the static isPublishingVideo flag over the service's life. With video info and
 * column parameters in the intent, the service sets the flag and posts a notification with the
 * title shown and progress 0. Destroying the service clears both. With neither extra, the service
 * stops itself at once.
 */
package com.selbetix.piaou.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.selbetix.piaou.ExtraCode;
import com.selbetix.piaou.bean.ColumnParam;
import com.selbetix.piaou.bean.ShortVideoInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The (deprecated) short video publish service shows its upload progress notification while it runs. */
@RunWith(RobolectricTestRunner.class)
public class PublishShortVideoServiceTest {

    @Test
    public void showsProgressNotificationUntilDestroyed() {
        Context app = RuntimeEnvironment.getApplication();
        // As PerfectVideoActivity starts it through PublishShortVideoService.start.
        Intent intent = new Intent(app, PublishShortVideoService.class);
        intent.putExtra(ExtraCode.EXTRA_SHORT_VIDEO_INFO,
                new ShortVideoInfo(true, "/sdcard/v.mp4", "/sdcard/v.jpg", 12000, null));
        intent.putExtra(ExtraCode.EXTRA_COLUMN_PARAM, new ColumnParam());
        ServiceController<PublishShortVideoService> controller =
                Robolectric.buildService(PublishShortVideoService.class, intent).create().startCommand(0, 1);

        // The flag is static, so it is read straight from the class once the start command has
        // run.
        assertTrue(PublishShortVideoService.isPublishingVideo);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by the id the running service keeps in notificationId.
        Notification notification = shadowOf(nm).getNotification(controller.get().notificationId);
        assertEquals("上传中..", shadowOf(notification).getContentTitle());
        assertEquals(0, shadowOf(notification).getProgress());

        controller.destroy();
        assertFalse(PublishShortVideoService.isPublishingVideo);
        // A size of 0 means the notification manager holds no notification after destroy.
        assertEquals(0, shadowOf(nm).size());
    }

    @Test
    public void withoutVideoItStopsAtOnce() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishShortVideoService.class);
        // The intent carries no extras, so the service has no video to publish.
        PublishShortVideoService service = Robolectric.buildService(PublishShortVideoService.class, intent)
                .create().startCommand(0, 1).get();
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
