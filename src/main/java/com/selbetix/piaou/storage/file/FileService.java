/*
 * Creates, copies and names image, video and download files across the app's cache, private files,
 * movies and public pictures directories. init sets the two static base paths, each ending in a
 * separator, and must run before the helpers that build on them; an empty base path stands for an
 * unavailable directory. Generated names use the current milliseconds, often with a "PIAOU_"
 * prefix. Helpers report failure by returning an empty string, or null from
 * writeResponseBodyToDisk. Files written to public storage are announced to the gallery through
 * DeviceTool.refreshSystemAblum.
 */
package com.selbetix.piaou.storage.file;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;

import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.R;
import com.selbetix.piaou.utils.BitmapTools;
import com.selbetix.piaou.utils.DeviceTool;
import com.selbetix.piaou.utils.FileUtils;
import com.selbetix.piaou.utils.L;
import com.selbetix.piaou.utils.UITools;
import com.selbetix.piaou.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

public class FileService {

    /**
     * Cache base path from getDiskCacheDir; it is empty when no cache directory could be chosen,
     * and the cache writers check for that before use.
     */
    public static String CACHE_DIR;
    /**
     * Absolute path of the internal files directory plus a trailing separator, so callers append
     * bare file names.
     */
    public static String FILES_DIR;

    /**
     * Call once with a non-null context before the other helpers, since their paths are built from
     * these two fields.
     */
    public static void init(Context context) {
        CACHE_DIR = getDiskCacheDir(context);
        FILES_DIR = context.getFilesDir().getAbsolutePath() + File.separator;
    }

    /**
     * Only builds a name of the form CACHE_DIR followed by the current milliseconds and ".jpeg";
     * no file is created.
     */
    public static String tempImageFile() {
        if (Utils.isEmpty(CACHE_DIR))
            return "";
        return CACHE_DIR + System.currentTimeMillis() + ".jpeg";
    }

    /**
     * Uses a timestamped "PIAOU_" name, so captures only collide when taken within the same
     * millisecond.
     */
    public static String writeViewToCache(Context context, View view) {
        return writeViewToCache(context, "PIAOU_" + System.currentTimeMillis() + ".jpg", view);
    }

    public static String writeViewToCache(Context context, String fileName, View view) {
        if (Utils.isEmpty(CACHE_DIR))
            return "";

        String filePath = CACHE_DIR + fileName;
        // Rendering the view needs an Activity, so any other context gives an empty result without
        // a toast.
        if (!(context instanceof Activity))
            return "";

        Bitmap bitmap = BitmapTools.getViewBitmap(((Activity) context), view);
        if (bitmap != null) {
            BitmapTools.compress2JpegFile(bitmap, filePath);
            // The bitmap is recycled after compression, so it cannot be drawn again.
            bitmap.recycle();
            return filePath;
        } else {
            UITools.showToast(context, context.getString(R.string.gene_image_fail));
            return "";
        }
    }

    /**
     * Same flow as writeViewToCache, but the image goes into FILES_DIR, which clearDiskCacheDir
     * does not touch.
     */
    public static String writeViewToFile(Context context, View view) {
        if (Utils.isEmpty(FILES_DIR))
            return "";

        String filePath = FILES_DIR + "PIAOU_" + System.currentTimeMillis() + ".jpg";
        if (!(context instanceof Activity))
            return "";

        Bitmap bitmap = BitmapTools.getViewBitmap(((Activity) context), view);
        if (bitmap != null) {
            BitmapTools.compress2JpegFile(bitmap, filePath);
            bitmap.recycle();
            return filePath;
        } else {
            UITools.showToast(context, context.getString(R.string.gene_image_fail));
            return "";
        }
    }

    /**
     * Recycles the caller's bitmap after writing, so the caller must not use it afterwards; a null
     * bitmap returns an empty path without a toast.
     */
    public static String writeBitmapToCache(Context context, Bitmap bitmap, String fileName) {
        if (Utils.isEmpty(CACHE_DIR))
            return "";

        String filePath = CACHE_DIR + fileName;
        if (!(context instanceof Activity)) {
            return "";
        }

        if (null != bitmap) {
            BitmapTools.compress2JpegFile(bitmap, filePath);
            bitmap.recycle();
            return filePath;
        } else {
            return "";
        }
    }


    public static String copyFileToFiles(String sourceImagePath, String fileName){
        FileUtils.copy(sourceImagePath, FileService.FILES_DIR + fileName);
        return FileService.FILES_DIR + fileName;
    }

    /**
     * Creates the single-level ChatBackground folder on demand and returns "" if it cannot. The
     * name joins BaseApplication.uid() and resId with no separator: a uid of 42 and a resId of 7
     * give "427.jpeg".
     */
    public static String getChatBackgroundFileName(int resId) {
        String folderPath = FileService.FILES_DIR + "ChatBackground" + File.separator;
        File folder = new File(folderPath);
        if(!folder.exists()) {
            if (!folder.mkdir()) {
                return "";
            }
        }

        return FileService.FILES_DIR + "ChatBackground" + File.separator + BaseApplication.uid() + resId + ".jpeg";
    }

    public static String saveChatBackground(String sourcePath, int resId) {
        String filePath = getChatBackgroundFileName(resId);
        FileUtils.copy(sourcePath, filePath);
        return filePath;
    }

    /**
     * Streams a downloaded body into the same slot as the copying overload; an empty result means
     * the body was null or the write failed.
     */
    public static String saveChatBackground(ResponseBody body, int resId){
        String filePath = getChatBackgroundFileName(resId);
        if (writeResponseBodyToDisk(body, filePath) == null)
            return "";
        return filePath;
    }

    /**
     * A null, empty or non-file path is returned unchanged. Otherwise the video is copied into the
     * Movies folder from geExternalCacheDirDir under a millisecond-stamped .mp4 name, and the
     * copy's absolute path is returned.
     */
    public static String copyFileToPublishVideo(Context context, String filePath){
        if(!Utils.isNotEmpty(filePath) || !new File(filePath).isFile()){
            return filePath;
        }

        String newFile = geExternalCacheDirDir(context) + System.currentTimeMillis() + ".mp4";
        FileUtils.copy(filePath, newFile);
        return new File(newFile).getAbsolutePath();
    }

    /**
     * Same checks and naming as copyFileToPublishVideo, but it only reserves the destination path;
     * nothing is copied, so the caller writes the file.
     */
    public static String getFileToPublishVideo(Context context, String filePath){
        if(!Utils.isNotEmpty(filePath) || !new File(filePath).isFile()){
            return filePath;
        }

        String newFile = geExternalCacheDirDir(context) + System.currentTimeMillis() + ".mp4";
        return new File(newFile).getAbsolutePath();
    }

    public static String writeImageToFiles(){
        return "";
    }

    public static String writeImageToCache(){
        return "";
    }

    /**
     * The public Pictures lookup can throw, and failure there returns "" with no toast, while
     * later failures do show one.
     */
    public static String writeViewToSdcard(Activity activity, View view) {
        String filePath;
        try {
            filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath()
                    + File.separator + "PIAOU_" + System.currentTimeMillis() + ".jpg";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

        Bitmap bitmap = BitmapTools.getViewBitmap(activity, view);
        if (bitmap != null) {
            BitmapTools.compress2JpegFile(bitmap, filePath);
            bitmap.recycle();
            // A successful gallery refresh shows the success toast and returns the path; if the
            // refresh throws, control falls through to the failure toast and an empty result,
            // while the JPEG remains on disk.
            try {
                DeviceTool.refreshSystemAblum(activity, new File(filePath));
                UITools.showToast(activity, R.string.save_success);
                return filePath;
            } catch (Exception e) {
                e.printStackTrace();
            }
            UITools.showToast(activity, R.string.save_failed);
            return "";
        } else {
            UITools.showToast(activity, activity.getString(R.string.gene_image_fail));
            return "";
        }
    }

    public static String writeImageToSdcard(Activity activity, String url) {
        return "";
    }

    /**
     * Same flow as writeViewToSdcard without any toasts, and it recycles the supplied bitmap after
     * compressing it.
     */
    public static String writeBitmapToSdcard(Activity activity, Bitmap bitmap) {
        String filePath;
        try {
            filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath()
                    + File.separator + "PIAOU_" + System.currentTimeMillis() + ".jpg";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

        if (null != bitmap) {
            BitmapTools.compress2JpegFile(bitmap, filePath);
            bitmap.recycle();
            try {
                DeviceTool.refreshSystemAblum(activity, new File(filePath));
                return filePath;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        } else {
            return "";
        }
    }

    /**
     * Errors from the directory lookup, the copy or the gallery refresh are caught and printed, so
     * the caller gets no failure signal.
     */
    public static void copyFileToPicturesDirectory(Context context, String filePath) {
        try {
            String newFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath()
                    + File.separator + "PIAOU_" + System.currentTimeMillis() + ".jpg";
            FileUtils.copy(filePath, newFile);
            DeviceTool.refreshSystemAblum(context, new File(newFile));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as copyFileToPicturesDirectory, but the copy keeps a .gif extension.
     */
    public static void copyGifToPicturesDirectory(Context context, String filePath) {
        try {
            String newFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath()
                    + File.separator + "PIAOU_" + System.currentTimeMillis() + ".gif";
            FileUtils.copy(filePath, newFile);
            DeviceTool.refreshSystemAblum(context, new File(newFile));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Saves into a "piaoyou" folder at the external storage root, created with mkdirs, rather than
     * into a standard media directory.
     */
    public static void saveShortVideo(Context context, String filePath) {
        try {
            String newFile = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + File.separator + "piaoyou/"
                    + File.separator;

            new File(newFile).mkdirs();
            newFile = newFile + "PIAOU_" + System.currentTimeMillis() + ".mp4";
            FileUtils.copy(filePath, newFile);
            DeviceTool.refreshSystemAblum(context, new File(newFile));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes only the direct children of CACHE_DIR, including the .nomedia marker, which comes
     * back only when getDiskCacheDir runs again. A null result from listFiles is absorbed by the
     * catch.
     */
    public static void clearDiskCacheDir() {
        try {
            File dir = new File(CACHE_DIR);
            if (dir.isDirectory()) {
                File[] files = dir.listFiles();
                for (File file : files) {
                    file.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prefers the external cache when storage is mounted or built in, and returns "" if that
     * directory is unavailable; removable, unmounted storage falls back to the internal cache. The
     * directory is created if absent and gets a .nomedia marker so media scanners skip it.
     */
    private static String getDiskCacheDir(Context context) {
        if(context == null)
            return "";
        String cachePath = "";
        try {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                    || !Environment.isExternalStorageRemovable()) {
                if(context.getExternalCacheDir() == null)
                    return "";
                cachePath = context.getExternalCacheDir().getPath() + File.separator;
            } else {
                cachePath = context.getCacheDir().getPath() + File.separator;
            }

            File file = new File(cachePath);
            if(!file.exists())
                file.mkdirs();

            geneNomediaFile(cachePath);
        }catch (Exception e){
            e.printStackTrace();
            cachePath = "";
        }

        L.i("getDiskCacheDir:" + cachePath);

        return cachePath;
    }

    /**
     * Follows the same checks as getDiskCacheDir, but the result is the app's external Movies
     * files folder. It is "" when storage is removable and unmounted, or when the external cache
     * is unavailable.
     */
    public static String geExternalCacheDirDir(Context context) {
        if(context == null)
            return "";
        String cachePath = "";
        try {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                    || !Environment.isExternalStorageRemovable()) {
                if(context.getExternalCacheDir() == null)
                    return "";
                cachePath = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES).getPath() + File.separator;
            } else {
                cachePath = "";
            }

            File file = new File(cachePath);
            if(!file.exists())
                file.mkdirs();

            geneNomediaFile(cachePath);
        }catch (Exception e){
            e.printStackTrace();
            cachePath = "";
        }

        L.i("getDiskCacheDir:" + cachePath);

        return cachePath;
    }


    /**
     * cachePath must already end with a separator; a failure to create the marker is printed and
     * ignored.
     */
    private static void geneNomediaFile(String cachePath){
        try {
            File nomedia = new File(cachePath + ".nomedia");
            if(!nomedia.exists()){
                nomedia.createNewFile();
            }
        }catch (IOException e){
            e.printStackTrace();
        }
    }

    /**
     * Refreshes the gallery only when the body was written, so a null body or a write error leaves
     * nothing to announce.
     */
    public static void writeResponseBodyToPicturesDirectory(Context context, ResponseBody body) {
        String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath()
                + File.separator + "PIAOU_" + System.currentTimeMillis() + ".jpg";
        if (writeResponseBodyToDisk(body, filePath) == null)
            return;
        DeviceTool.refreshSystemAblum(context, new File(filePath));
    }

    /**
     * Copies the body stream to filePath in 4096-byte chunks and logs running totals against
     * contentLength, which is -1 when the length is unknown. Returns the absolute path on success,
     * and null for a null body or any I/O error, including one raised while closing.
     */
    public static String writeResponseBodyToDisk(ResponseBody body, String filePath) {
        if (body == null) {
            return null;
        }
        try {
            File futureStudioIconFile = new File(filePath);

            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                byte[] fileReader = new byte[4096];

                long fileSize = body.contentLength();
                long fileSizeDownloaded = 0;

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(futureStudioIconFile);

                while (true) {
                    int read = inputStream.read(fileReader);

                    if (read == -1) {
                        break;
                    }

                    outputStream.write(fileReader, 0, read);

                    fileSizeDownloaded += read;

                    L.d("file download: " + fileSizeDownloaded + " of " + fileSize);
                }

                outputStream.flush();

                return futureStudioIconFile.getAbsolutePath();
            } catch (IOException e) {
                return null;
            } finally {
                // Both streams are closed in finally, so a failed read or write still releases the
                // body and the file handle.
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Places a BrowserCache folder inside the disk cache chosen by getDiskCacheDir and creates it
     * if needed.
     */
    public static String getBrowserCacheDir(Context context) {
        File file = new File(getDiskCacheDir(context) + File.separator + "BrowserCache");
        if (!file.exists())
            file.mkdirs();
        return file.getAbsolutePath();
    }
}
