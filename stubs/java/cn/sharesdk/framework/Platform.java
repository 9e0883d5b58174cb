/*
 * Stand-in for ShareSDK (MobTech, not served; sharing goes through the WeChat/QQ apps and Mob's
 * service): one share target. share(ShareParams) hands the share to Android as an ACTION_SEND
 * intent built from the params: SHARE_IMAGE sends the file at imagePath (image/*), any other type
 * sends text (title, text and url) as text/plain, with the title as EXTRA_SUBJECT. The intent
 * goes to the platform's own app when it is installed, otherwise to Android's chooser. The
 * listener then gets onComplete(platform, ACTION_SHARE, params) once the intent was handed over,
 * or onError(platform, ACTION_SHARE, cause) when it could not be (no image, nothing to share,
 * no app to take it).
 */
package cn.sharesdk.framework;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;

public abstract class Platform {
    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;

    public static final int ACTION_SHARE = 9;

    private final Context context;
    private PlatformActionListener listener;

    protected Platform(Context context) {
        this.context = context;
    }

    public abstract String getName();

    /** Package of the platform's own app. */
    protected abstract String getClientPackage();

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Whether the platform's own app is installed. */
    public boolean isClientValid() {
        try {
            context.getPackageManager().getPackageInfo(getClientPackage(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void share(ShareParams params) {
        Intent send;
        try {
            send = buildIntent(params);
        } catch (IllegalArgumentException e) {
            if (listener != null) listener.onError(this, ACTION_SHARE, e);
            return;
        }
        Intent launch = send;
        if (isClientValid()) {
            send.setPackage(getClientPackage());
        } else {
            launch = Intent.createChooser(send, null);
        }
        if (!(context instanceof Activity)) {
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(launch);
        } catch (ActivityNotFoundException | SecurityException e) {
            if (listener != null) listener.onError(this, ACTION_SHARE, e);
            return;
        }
        if (listener != null) listener.onComplete(this, ACTION_SHARE, params.toMap());
    }

    Intent buildIntent(ShareParams params) {
        if (params == null) throw new IllegalArgumentException("no share params");
        Intent intent = new Intent(Intent.ACTION_SEND);
        if (!TextUtils.isEmpty(params.getTitle())) {
            intent.putExtra(Intent.EXTRA_SUBJECT, params.getTitle());
        }
        if (params.getShareType() == SHARE_IMAGE) {
            String path = params.getImagePath();
            if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
                throw new IllegalArgumentException("no image file to share: " + path);
            }
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            StringBuilder text = new StringBuilder();
            append(text, params.getTitle());
            append(text, params.getText());
            append(text, params.getUrl() != null ? params.getUrl() : params.getTitleUrl());
            if (text.length() == 0) throw new IllegalArgumentException("nothing to share");
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        }
        return intent;
    }

    private static void append(StringBuilder sb, String part) {
        if (TextUtils.isEmpty(part)) return;
        if (sb.length() > 0) sb.append('\n');
        sb.append(part);
    }

    /** What to share; every value set is kept under its own key and handed back by toMap(). */
    public static class ShareParams {
        private final HashMap<String, Object> params = new HashMap<>();

        public ShareParams() {
        }

        public void setTitle(String title) {
            params.put("title", title);
        }

        public String getTitle() {
            return (String) params.get("title");
        }

        public void setTitleUrl(String titleUrl) {
            params.put("titleUrl", titleUrl);
        }

        public String getTitleUrl() {
            return (String) params.get("titleUrl");
        }

        public void setText(String text) {
            params.put("text", text);
        }

        public String getText() {
            return (String) params.get("text");
        }

        public void setImageUrl(String imageUrl) {
            params.put("imageUrl", imageUrl);
        }

        public String getImageUrl() {
            return (String) params.get("imageUrl");
        }

        public void setImagePath(String imagePath) {
            params.put("imagePath", imagePath);
        }

        public String getImagePath() {
            return (String) params.get("imagePath");
        }

        public void setUrl(String url) {
            params.put("url", url);
        }

        public String getUrl() {
            return (String) params.get("url");
        }

        public void setShareType(int shareType) {
            params.put("shareType", shareType);
        }

        public int getShareType() {
            Object type = params.get("shareType");
            return type instanceof Integer ? (Integer) type : SHARE_TEXT;
        }

        public HashMap<String, Object> toMap() {
            return new HashMap<>(params);
        }
    }
}
