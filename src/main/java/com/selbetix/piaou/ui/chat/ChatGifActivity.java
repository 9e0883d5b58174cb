/*
 * Shows a GIF from a file path passed in the intent, and lets the user save a copy with a long
 * press. onCreate decodes the file into a GifDrawable for the view. If decoding throws an
 * IOException, the stack trace is printed and the image is not set. A long press on a non-empty
 * file opens a one-item dialog, and choosing it runs saveGifImage, which checks the file again
 * before copying it through FileService.
 */
package com.selbetix.piaou.ui.chat;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.selbetix.piaou.ExtraCode;
import com.selbetix.piaou.R;
import com.selbetix.piaou.storage.file.FileService;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.widget.dialog.PuItemSelectDialog;

import java.io.File;
import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class ChatGifActivity extends BaseActivity {

    /**
     * Assigned by ChatGifActivity_ViewBinding.
     */
    GifImageView gifImageView;

    String gifPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_gif);
        // The path from the ExtraCode.EXTRA_PATH extra is kept in a field because the long-press
        // handler and saveGifImage read it later.
        gifPath = getIntent().getStringExtra(ExtraCode.EXTRA_PATH);
        GifDrawable gifFromPath = null;
        try {
            gifFromPath = new GifDrawable(gifPath);
            gifImageView.setImageDrawable(gifFromPath);
        } catch (IOException e) {
            e.printStackTrace();
        }

        gifImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                File file = new File(gifPath);
                // File.length() is 0 for a missing file as well as an empty one. In either case
                // the long press is not consumed and no dialog appears.
                if (file.length() == 0) {
                    return false;
                }
                PuItemSelectDialog.showDialog(mActivity, new String[]{"保存gif图片"}, new PuItemSelectDialog.OnSelectedListener() {
                    @Override
                    public void onSelected(Context context, int position, String item) {
                        // The dialog has a single item, so the selected position is ignored.
                        saveGifImage();
                    }
                });
                return true;
            }
        });
    }

    private void saveGifImage() {
        File file = new File(gifPath);
        // Length is read again when the item is chosen. A missing or empty file at that moment
        // shows save_failed instead of copying.
        if (file.length() > 0) {
            FileService.copyGifToPicturesDirectory(mActivity, gifPath);
            toast(R.string.save_success);
        } else {
            toast(R.string.save_failed);
        }
    }
}
