/*
 * Downloads an APK through the system DownloadManager and opens the package installer once the
 * download completes. start packs the download URI and version name into an intent, and
 * onStartCommand checks both, registers the completion receiver, enqueues the request and starts a
 * polling thread that posts progress events twice a second. When the download-complete broadcast
 * arrives, the receiver resolves the downloaded file to a URI, starts the install activity, then
 * stops the service and unregisters itself. If enqueueing throws, the URL is handed to any app
 * that can view it instead. The id from enqueue is shared by the polling thread and the receiver.
 */
package com.selbetix.piaou.service;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.selbetix.piaou.BusProvider;
import com.selbetix.piaou.event.CommonEvent;
import com.selbetix.piaou.stats.ErrorStats;
import com.selbetix.piaou.utils.L;
import com.selbetix.piaou.utils.LogWriter;
import com.selbetix.piaou.utils.Utils;

import java.io.File;

public class VersionUpdateService extends AbsService {
    public static final String EXT_DOWNLOAD_URI = "EXT_DOWNLOAD_URI";
    public static final String EXT_VERSION_NAME = "EXT_VERSION_NAME";
    /**
     * Id returned by enqueue; the polling thread and the receiver both query DownloadManager with
     * it, so it only identifies this download once enqueue has returned.
     */
    long downloadId;
    DownloadManager downloadManager;
    private String installFileName;
    /**
     * Last percentage posted on the bus; starting at -1 means the first poll always posts, even at
     * 0%.
     */
    private int preProgress = -1;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Without an intent there is no URI or version to work with, so the service stops at once.
        if (intent == null) {
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }

        Uri downloadUri = intent.getParcelableExtra(EXT_DOWNLOAD_URI);
        String versionName = intent.getStringExtra(EXT_VERSION_NAME);
        // Both extras are required; a missing one stops the service before any receiver is
        // registered.
        if (Utils.isNull(downloadUri) || Utils.isEmpty(versionName)) {
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }

        // For versionName "2.1.0" this gives "piaou2.1.0.apk", saved in the public Downloads
        // directory by the request below.
        installFileName = "piaou" + versionName + ".apk";
        // Registered before enqueue so the completion broadcast cannot be missed; it is
        // unregistered either in the catch below or by the receiver itself.
        registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        //创建下载请求
        DownloadManager.Request request = new DownloadManager.Request(downloadUri);
        request.setMimeType("application/vnd.android.package-archive");
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, installFileName);
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);

        // 创建下载任务，downloadId 用于后续查询下载进度和结果
        try {
            // On success, progress polling starts right away with the new id.
            downloadId = downloadManager.enqueue(request);
            notifyProgress(downloadId);
            LogWriter.getInstance().print(VersionUpdateService.class, "downloadId --> " + downloadId);
        } catch (Throwable e) {
            LogWriter.getInstance().print(VersionUpdateService.class, "e --> " + String.valueOf(e));
            // Fallback when enqueue fails: open the URL with ACTION_VIEW so another app can fetch
            // it, then undo the registration above and stop. The replaced intent is what the final
            // return passes to super.
            intent = new Intent(Intent.ACTION_VIEW, downloadUri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            ErrorStats.reportError(this, "版本更新：" + "IllegalArgumentException");
            e.printStackTrace();
            unregisterReceiver(receiver);
            stopSelf();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Polls the download row every 500 ms on a new thread, posting a VersionUpdateEvent whenever
     * the whole-number percentage changes, until the status is successful or failed or any
     * exception occurs.
     */
    private void notifyProgress(final long downloadId) {
        // 获取进度
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean isDownloading = true;
                while (isDownloading) {
                    Cursor cursor = null;
                    try {
                        DownloadManager.Query query = new DownloadManager.Query();
                        query.setFilterById(downloadId);
                        cursor = downloadManager.query(query);
                        if (cursor != null) {
                            cursor.moveToFirst();
                            int so_far = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                            int sum = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                            // A terminal status ends the loop only after this pass, so the final
                            // progress is still posted.
                            if (status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED) {
                                isDownloading = false;
                            }
                            // Dividing as double avoids integer truncation: 5242880 of 10485760
                            // bytes gives 0.5 * 100 = 50.
                            int progress = (int) (so_far / (double) sum * 100);
                            if (preProgress != progress) {
                                preProgress = progress;
                                status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                                BusProvider.post(new CommonEvent.VersionUpdateEvent(status, progress));
                            }
                            cursor.close();
                        }

                    } catch (Throwable e) {
                        e.printStackTrace();
                        if (cursor != null) {
                            cursor.close();
                        }
                        break;
                    }
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Takes the text after the last dot, lowercased, and looks it up in MimeTypeMap:
     * "piaou2.1.0.apk" yields the extension "apk".
     */
    private String getMIMEType(File f) {
        String type = "";
        String filename = f.getName();
        String end = filename.substring(filename.lastIndexOf(".") + 1,
                filename.length()).toLowerCase();

        MimeTypeMap mime = MimeTypeMap.getSingleton();
        type = mime.getMimeTypeFromExtension(end);

        return type;
    }

    //广播接受者，接收下载状态
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            DownloadManager dManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            LogWriter.getInstance().print(VersionUpdateService.class, "dManager --> " + String.valueOf(dManager));
            if (dManager == null) {
                return;
            }
            //检查下载状态
            // 下载完成后要执行的动作
            if (Build.VERSION.SDK_INT < 23) {
                Uri downloadFileUri = dManager.getUriForDownloadedFile(downloadId);
                Intent install = new Intent();
                //设置为 Action_view 的动作
                install.setAction(Intent.ACTION_VIEW);
                install.addCategory(Intent.CATEGORY_DEFAULT);
                install.setType("application/vnd.android.package-archive");
                install.setData(downloadFileUri);
                install.setDataAndType(downloadFileUri, "application/vnd.android.package-archive");
                install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                //可能会发生异常，加上异常的捕捉
                try {
                    context.startActivity(install);
                } catch (Exception e) {
                    e.printStackTrace();
                    L.e("没有找到打开此类文件的程序");
                }
            } else {
                File targetApkFile = null;
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downloadId);
                // Restricting to STATUS_SUCCESSFUL means a failed download yields no row, no file
                // and no installer launch.
                query.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);
                Cursor cur = dManager.query(query);
                if (cur != null) {
                    if (cur.moveToFirst()) {
                        String fileUri = cur.getString(cur.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                        if (!TextUtils.isEmpty(fileUri)) {
                            targetApkFile = new File(Uri.parse(fileUri).getPath());
                        }
                    }
                    cur.close();
                }

                LogWriter.getInstance().print(VersionUpdateService.class, "targetApkFile --> " + String.valueOf(targetApkFile));
                if (targetApkFile != null && targetApkFile.exists()) {
                    Intent install = new Intent();
                    //设置为 Action_view 的动作
                    install.setAction(Intent.ACTION_VIEW);
                    Uri downloadFileUri;
                    if (Build.VERSION.SDK_INT >= 24) {
                        //如果SDK版本>=24，即：Build.VERSION.SDK_INT >= 24
                        install.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                        downloadFileUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".InstallApkFileProvider", targetApkFile);
                    } else {
                        downloadFileUri = Uri.fromFile(targetApkFile);
                        install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    install.setDataAndType(downloadFileUri, "application/vnd.android.package-archive");

                    try {
                        context.startActivity(install);
                    } catch (Exception e) {
                        LogWriter.getInstance().print(VersionUpdateService.class, "没有找到打开此类文件的程序 --> " + String.valueOf(e));
                        e.printStackTrace();
                        L.e("没有找到打开此类文件的程序");
                    }
                }
            }
            // The service stops and the receiver unregisters after the first broadcast, whether or
            // not the installer started.
            stopSelf();
            unregisterReceiver(receiver);
        }
    };

    /**
     * Entry point for callers: the URI goes in as a Parcelable extra, which onStartCommand reads
     * back with getParcelableExtra.
     */
    public static void start(Context context, Uri uri, String versionName) {
        Intent intent = new Intent(context, VersionUpdateService.class);
        intent.putExtra(EXT_DOWNLOAD_URI, uri);
        intent.putExtra(EXT_VERSION_NAME, versionName);
        context.startService(intent);
    }
}
