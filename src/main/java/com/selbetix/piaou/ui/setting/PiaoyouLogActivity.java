/*
 * Shows one image that fills the screen width, with its height set from a fixed width-to-height
 * ratio of 1.78. The bitmap is loaded with Glide from a URL that Utils.formatUrl builds.
 */
package com.selbetix.piaou.ui.setting;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.R;
import com.selbetix.piaou.utils.Utils;

public class PiaoyouLogActivity extends AppCompatActivity {

    ImageView image;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_piaoyou_log);
        image = findViewById(R.id.image);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        ViewGroup.LayoutParams params = image.getLayoutParams();
        params.width = metrics.widthPixels;
        // The cast truncates. On a 1080-pixel-wide screen the height is (int)(1080 / 1.78) =
        // (int)606.7 = 606 pixels.
        params.height = (int)(metrics.widthPixels / 1.78);
        image.setLayoutParams(params);

        // Glide is given the application object, so the request follows the app's lifecycle, not
        // this activity's. The placeholder shows until the bitmap is decoded in ARGB_8888.
        Glide.with(BaseApplication.getApplication())
                .load(Uri.parse(Utils.formatUrl("py_admin_e2d0d31")))
                .asBitmap()
                .format(DecodeFormat.PREFER_ARGB_8888)
                .placeholder(R.drawable.icon_default)
                .into(image);
    }
}
