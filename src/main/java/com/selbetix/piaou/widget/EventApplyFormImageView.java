/*
 * Renders one image field of an event apply form, with its description and any image already
 * stored in the form. A tap records a stats event and opens either a crop picker or a single-image
 * picker for the hosting BaseActivity, tagging the request with the form id. The chosen url comes
 * back through setImage, which writes it into the form and displays it. getForm then exposes the
 * form with its current value.
 */
package com.selbetix.piaou.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.EventApplyForm;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.utils.ImageDisplayWrapper;
import com.selbetix.piaou.utils.Utils;

public class EventApplyFormImageView extends RelativeLayout {

    private TextView textView;
    private ImageView imageView;

    /**
     * Set only by the constructor that takes a form. initView and the click handler both read it.
     */
    EventApplyForm form;

    public EventApplyFormImageView(Context context, AttributeSet attrs,
                                   int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public EventApplyFormImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public EventApplyFormImageView(Context context, EventApplyForm form) {
        super(context);
        this.form = form;
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_event_apply_form_image, this);
        imageView = (ImageView) findViewById(R.id.image_view);
        textView = (TextView) findViewById(R.id.text_view);

        textView.setText(form.getDes());
        // An existing value is shown as the image. Otherwise the value is set to an empty string,
        // so later reads of the form get a non-null value.
        if (Utils.isNotEmpty(form.getValue())) {
            ImageDisplayWrapper.displayImage(imageView, form.getValue());
            form.setValue(form.getValue());
        } else {
            form.setValue("");
        }

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonStats.stats(getContext(), CommonStats.活动报名_上传图片);
                // Both dimensions must be non-zero to crop. For example, 600 by 400 opens the crop
                // picker, while 600 by 0 falls back to the single-image picker. The host context
                // must be a BaseActivity for either cast to succeed.
                if (form.getWidth() != 0 && form.getHeight() != 0) {
                    ActivityLauncher.toSelectAndCropActivity((BaseActivity) getContext(), form.getWidth(), form.getHeight(), form.getId());
                } else {
                    ActivityLauncher.toSelectSingleImageActivity((BaseActivity) getContext(), form.getId());
                }

            }
        });
    }
    
    public EventApplyForm getForm() {
        return form;
    }
    
    /**
     * Storing the url in the form is what makes getForm report the new image.
     */
    public void setImage(String url) {
        form.setValue(url);
        ImageDisplayWrapper.displayImage(imageView, url);
    }

}
