/*
 * Shows a compact QR card for a user, with an avatar, real name, space-separated labels and a QR
 * code. initViews inflates the layout and caches its views once per construction. setData fills
 * them and does nothing for a null user.
 */
package com.selbetix.piaou.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.utils.DisplayUtils;
import com.selbetix.piaou.utils.ImageDisplayWrapper;
import com.selbetix.piaou.utils.TextTools;
import com.selbetix.piaou.utils.ZXingUtils;

public class UserInfoZcodeView extends LinearLayout {

    ImageView avatar;
    TextView name;
    TextView label;
    ImageView zcode;

    public UserInfoZcodeView(Context context) {
        super(context);
        initViews();
    }

    public UserInfoZcodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public UserInfoZcodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        View.inflate(getContext(), R.layout.view_show_zcode, this);
        avatar = findViewById(R.id.avatar);
        name = findViewById(R.id.name);
        label = findViewById(R.id.label);
        zcode = findViewById(R.id.zcode);
    }

    public void setData(UserInfo userInfo) {
        // A null user leaves every field as it was.
        if (userInfo != null) {
            ImageDisplayWrapper.displayCircleAvatar(avatar, userInfo.getProfile());
            name.setText(userInfo.getRealname());
            // TextTools.formatLabels is given a single space to put between the labels.
            label.setText(TextTools.formatLabels(userInfo.getLabels(), " "));

            // 256dp converted to pixels gives the side of a square QR bitmap, the same size
            // UserInfoWidget uses.
            int zcodeSize = DisplayUtils.$dp2px(256);
            try {
                // The encoded text is a download link carrying the user's id, built the same way
                // as in UserInfoWidget.
                Bitmap bitmap = ZXingUtils.createQrBitmap(String.format("https://www.ticketapp.example/download/app?uid=%1$s", userInfo.getId()), zcodeSize, zcodeSize);
                BitmapDrawable drawable = new BitmapDrawable(bitmap);
                zcode.setImageBitmap(drawable.getBitmap());
            } catch (WriterException e) {
                // If encoding fails, only the trace is printed and the image keeps its earlier
                // content; the avatar, name and labels are already set by this point.
                e.printStackTrace();
            }
        }
    }
}
