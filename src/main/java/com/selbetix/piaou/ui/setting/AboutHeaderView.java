/*
 * A header for the about list that inflates its own layout and shows a fixed label followed by the
 * version name from DeviceTool. Every constructor runs initView, so the text is set however the
 * view is created. instance() also gives it match-parent width and wrap-content height for use
 * from code.
 */
package com.selbetix.piaou.ui.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selbetix.piaou.R;
import com.selbetix.piaou.utils.DeviceTool;

public class AboutHeaderView extends RelativeLayout {

    TextView versionName;

    public AboutHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    public AboutHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    public AboutHeaderView(Context context) {
        super(context);

        initView();
    }

    private void initView() {
        // Inflating with this as the parent attaches the layout's children here, so findViewById
        // can reach version_name on the next line.
        LayoutInflater.from(getContext()).inflate(R.layout.header_view_about, this);

        versionName = findViewById(R.id.version_name);
        versionName.setText("票友 " + DeviceTool.getVersionName(getContext()));
    }

    public static AboutHeaderView instance(Context context) {
        AboutHeaderView aboutHeaderView = new AboutHeaderView(context);

        // RadioGroup.LayoutParams descends from MarginLayoutParams, so any parent can read the
        // width and height set here.
        aboutHeaderView.setLayoutParams(new RadioGroup.LayoutParams(
                RadioGroup.LayoutParams.MATCH_PARENT,
                RadioGroup.LayoutParams.WRAP_CONTENT
        ));

        return aboutHeaderView;
    }
}
