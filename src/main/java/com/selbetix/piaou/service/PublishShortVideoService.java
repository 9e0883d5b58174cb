/*
 * Deprecated Android service that starts a video publish. It reads a ShortVideoInfo and a
 * ColumnParam from the start intent, shows a progress notification and runs publishVideo on a new
 * thread. The static isPublishingVideo flag is raised in onStartCommand and lowered in onDestroy,
 * which also removes the notification.
 */
package com.selbetix.piaou.service;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.selbetix.piaou.BusProvider;
import com.selbetix.piaou.ExtraCode;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.ColumnParam;
import com.selbetix.piaou.bean.ShortVideoInfo;
import com.selbetix.piaou.event.CommonEvent;
import com.selbetix.piaou.utils.Utils;

import java.util.Random;

/**
 * 发布短视频
 */
@Deprecated
public class PublishShortVideoService extends AbsService{

    public static boolean isPublishingVideo = false;

    /**
     * Both objects travel as parcelable extras and are read back under the same ExtraCode keys in
     * onStartCommand.
     */
    public static void start(Context context, ShortVideoInfo videoInfo, ColumnParam columnParam){
        Intent intent = new Intent(context, PublishShortVideoService.class);
        intent.putExtra(ExtraCode.EXTRA_SHORT_VIDEO_INFO, videoInfo);
        intent.putExtra(ExtraCode.EXTRA_COLUMN_PARAM, columnParam);
        context.startService(intent);
    }

    private NotificationCompat.Builder builder;
    private NotificationManager notificationManager;
    public int notificationId;

    ShortVideoInfo videoInfo;
    ColumnParam columnParam;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Set before the intent checks, so even a null or incomplete intent leaves the flag true
        // until onDestroy runs.
        isPublishingVideo = true;
        if (intent == null){
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }
        videoInfo = (ShortVideoInfo) intent.getParcelableExtra(ExtraCode.EXTRA_SHORT_VIDEO_INFO);
        columnParam = (ColumnParam) intent.getParcelableExtra(ExtraCode.EXTRA_COLUMN_PARAM);

        // Missing either extra stops the service without creating a notification.
        if (Utils.isNull(videoInfo)||Utils.isNull(columnParam)){
            stopSelf();
        }else{

            initNotification();
            showNotification(0);
            BusProvider.post(new CommonEvent.ShortVideoUploadUpdateEvent(0, 0));
            // The publish work runs off the main thread, so onStartCommand returns straight away.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    publishVideo();
                }
            }).start();

        }

        return super.onStartCommand(intent, flags, startId);
    }


    public void initNotification() {
        // A random id per start keeps this notification separate from others; onDestroy cancels by
        // the same id.
        notificationId = new Random().nextInt();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        builder = new NotificationCompat.Builder(this);
        builder.setSmallIcon(R.drawable.icon_notify_icon);
        builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
        builder.setShowWhen(false);
    }

    public void showNotification(int percentage){
        // 0 shows a title without a number; any other value shows it, e.g. 45 gives 上传中...45% with
        // the bar at 45 of 100.
        if (percentage == 0){
            builder.setContentTitle("上传中..");
        }else{
            builder.setContentTitle("上传中..."+percentage+"%");
        }
        builder.setProgress(100, percentage, false);
        notificationManager.notify(notificationId, builder.build());
    }

    public void publishVideo(){
    }

    @Override
    public void onDestroy() {
        isPublishingVideo = false;
        // If initNotification ran, only this notification is cancelled; otherwise every
        // notification of the app is cancelled.
        if (notificationManager!=null)
            notificationManager.cancel(notificationId);
        else{
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager!=null)
                notificationManager.cancelAll();
        }
        super.onDestroy();
    }


}
