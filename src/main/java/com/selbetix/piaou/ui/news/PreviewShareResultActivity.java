/*
 * Shows a preview image of the share result under a titled toolbar; on destroy the image is
 * cleared and the view reference dropped.
 */
package com.selbetix.piaou.ui.news;

import android.os.Bundle;
import android.widget.ImageView;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.utils.ImageDisplayWrapper;

public class PreviewShareResultActivity extends BaseActivity {
    ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_image);
        toolbar.setTitle(R.string.news_preview_title);

        imageView = (ImageView) findViewById(R.id.image_view);
        ImageDisplayWrapper.displayPreviewShareResult(imageView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Setting resource 0 removes the displayed drawable before the view reference is released.
        imageView.setImageResource(0);
        imageView = null;
    }
}
