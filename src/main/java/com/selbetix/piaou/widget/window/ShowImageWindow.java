/*
 * Full-screen popup that shows one image centered over a translucent dark overlay and closes when
 * the overlay is tapped. init builds the view tree once from the constructor. The setControlViews
 * overloads then place a Bitmap, a Drawable or an image loaded from a URL into that same
 * ImageView, and the show methods display the popup.
 */
package com.selbetix.piaou.widget.window;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.selbetix.piaou.utils.DisplayUtils;
import com.selbetix.piaou.utils.ImageDisplayWrapper;
import com.selbetix.piaou.utils.Utils;

public class ShowImageWindow extends PopupWindow {

    private Context mContext;
    private RelativeLayout layoutContent;
    private ImageView imageView;

    public ShowImageWindow(Context context) {
        super(context);
        this.mContext = context;
        this.init();
    }

    // 初始化控件
    private void init() {
        layoutContent = new RelativeLayout(mContext);
        // Alpha 0x44 on black gives a light dim behind the image.
        layoutContent.setBackgroundColor(0x44000000);
        imageView = new ImageView(mContext);
        // Full width, fixed 360dp height, centered; FIT_CENTER scales the image to fit inside
        // while keeping its aspect ratio.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.$dp2px(360f));
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        layoutContent.addView(imageView);
        layoutContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The overlay fills a LinearLayout that becomes the popup's content.
        LinearLayout layout = new LinearLayout(mContext);
        layout.addView(layoutContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));
        setContentView(layout);


        setBackgroundDrawable(new ColorDrawable());
        setOutsideTouchable(false);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void showAsDropDown(View anchor) {
        // Shifts the popup up 16dp from its normal position below the anchor.
        super.showAsDropDown(anchor, 0, -DisplayUtils.$dp2px(16f));
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {

        super.showAtLocation(parent, gravity, x, y);
    }

    public void setControlViews(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    public void setControlViews(String url) {
        // The URL goes through Utils.formatUrl before parsing, and loading is left to
        // ImageDisplayWrapper.
        ImageDisplayWrapper.displayPreviewImage(imageView, Uri.parse(Utils.formatUrl(url)));
    }

    public void setControlViews(Drawable drawable) {
        // Clearing to null first makes the ImageView reset even when the same Drawable instance is
        // passed again.
        imageView.setImageDrawable(null);
        imageView.setImageDrawable(drawable);
    }

    // 此控件在原始位置中添加线颜色为灰色
    private void addLine() {
        // An overlay with no children gets no line; otherwise a full-width 1dp grey View is
        // appended after the existing children.
        if (layoutContent.getChildCount() == 0)
            return;
        View line = new View(mContext);
        line.setBackgroundColor(0xff646464);
        layoutContent.addView(line, ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.$dp2px(1));
    }
}
