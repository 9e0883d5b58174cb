/*
 * Stand-in for XhsEmoticonsKeyboard 2.0.x (com.github.w446108264, JitPack only, not served): loads an emoticon or set icon into an ImageView from a
 * uri: "drawable://name" (a drawable of the app by name), a bare number (a resource id),
 * "assets://path", "file://path" or an absolute path, or "content://...". Anything else, or a
 * source that cannot be read, throws IOException.
 */
package sj.keyboard.utils.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class ImageLoader {
    private static ImageLoader sInstance;

    private final Context context;

    private ImageLoader(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public static synchronized ImageLoader getInstance(Context context) {
        if (sInstance == null) sInstance = new ImageLoader(context);
        return sInstance;
    }

    public void displayImage(String uri, ImageView imageView) throws IOException {
        if (TextUtils.isEmpty(uri)) throw new FileNotFoundException("empty uri");
        if (uri.startsWith("drawable://")) {
            String name = uri.substring("drawable://".length());
            int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
            if (id == 0) throw new FileNotFoundException(uri);
            imageView.setImageResource(id);
        } else if (TextUtils.isDigitsOnly(uri)) {
            imageView.setImageResource(Integer.parseInt(uri));
        } else if (uri.startsWith("assets://")) {
            InputStream in = context.getAssets().open(uri.substring("assets://".length()));
            try {
                imageView.setImageBitmap(decode(in, uri));
            } finally {
                in.close();
            }
        } else if (uri.startsWith("file://") || uri.startsWith("/")) {
            String path = uri.startsWith("file://") ? Uri.parse(uri).getPath() : uri;
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap == null) throw new FileNotFoundException(uri);
            imageView.setImageBitmap(bitmap);
        } else if (uri.startsWith("content://")) {
            InputStream in = context.getContentResolver().openInputStream(Uri.parse(uri));
            if (in == null) throw new FileNotFoundException(uri);
            try {
                imageView.setImageBitmap(decode(in, uri));
            } finally {
                in.close();
            }
        } else {
            throw new IOException("Unsupported image uri: " + uri);
        }
    }

    private static Bitmap decode(InputStream in, String uri) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeStream(in);
        if (bitmap == null) throw new IOException("Not an image: " + uri);
        return bitmap;
    }
}
