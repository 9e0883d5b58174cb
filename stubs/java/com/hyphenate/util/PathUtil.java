/* Stand-in for the Hyphenate IM SDK (not served, native): the logged-in user's folders for chat files. */
package com.hyphenate.util;

import android.content.Context;

import java.io.File;

public class PathUtil {

    private static final PathUtil instance = new PathUtil();

    private File imagePath;
    private File voicePath;
    private File videoPath;

    public static PathUtil getInstance() {
        return instance;
    }

    /**
     * Folder "kind" (image, voice, video, file) of a user, under the app's files dir:
     * files/hyphenate/USER/KIND. Without a context the temp dir takes the place of the files dir.
     */
    public static File userDir(Context context, String userName, String kind) {
        File root = context != null ? context.getFilesDir() : new File(System.getProperty("java.io.tmpdir"));
        File dir = new File(new File(new File(root, "hyphenate"), userName == null ? "anonymous" : userName), kind);
        dir.mkdirs();
        return dir;
    }

    /** Called by EMClient when a user logs in; appKey is not part of the path. */
    public synchronized void initDirs(String appKey, String userName, Context context) {
        imagePath = userDir(context, userName, "image");
        voicePath = userDir(context, userName, "voice");
        videoPath = userDir(context, userName, "video");
    }

    public synchronized File getImagePath() {
        return imagePath != null ? imagePath : userDir(null, null, "image");
    }

    public synchronized File getVoicePath() {
        return voicePath != null ? voicePath : userDir(null, null, "voice");
    }

    public synchronized File getVideoPath() {
        return videoPath != null ? videoPath : userDir(null, null, "video");
    }
}
