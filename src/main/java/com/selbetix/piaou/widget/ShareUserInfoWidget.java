/*
 * Builds a share card entirely in code. The card has a user card in share mode, an 8dp gap showing
 * the background colour, then a white panel holding a "擅长" heading and a text of the user's
 * labels. Each constructor builds the same children, and setData fills the card and the labels
 * afterwards.
 */
package com.selbetix.piaou.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.utils.DisplayUtils;
import com.selbetix.piaou.utils.Utils;

/**
 * 分享剪贴板，展示用户名片
 */
public class ShareUserInfoWidget extends LinearLayout {
    TextView textLables;
    UserInfoWidget userInfoWidget;

    public ShareUserInfoWidget(Context context) {
        super(context);
        initViews();
    }

    public ShareUserInfoWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ShareUserInfoWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        setBackgroundResource(R.color.background);
        setOrientation(VERTICAL);
        LinearLayout.LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DisplayUtils.$dp2px(8));
        // The boolean constructor marks the card as used for sharing, which keeps UserInfoWidget
        // from applying its compact main-screen layout.
        userInfoWidget = new UserInfoWidget(getContext(), true);
        addView(userInfoWidget);

        View view = new View(getContext());
        // An empty view given the 8dp-high params serves only as a spacer that lets this layout's
        // background show through.
        view.setLayoutParams(params);
        addView(view);

        // The same 8dp value is used for the panel's side and bottom padding and for the heading's
        // vertical padding.
        int padding = DisplayUtils.$dp2px(8);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setPadding(padding, 0, padding, padding);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(getResources().getColor(R.color.colorWhite));

        TextView textTag = new TextView(getContext());
        textTag.setPadding(0, padding, 0, padding);
        textTag.setText("擅长");
        textTag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textTag.setTextColor(getResources().getColor(R.color.color88));
        layout.addView(textTag);

        textLables = new TextView(getContext());
        textLables.setText("");
        textLables.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textLables.setTextColor(getResources().getColor(R.color.color66));
        layout.addView(textLables);
        addView(layout);
    }

    public void setData(UserInfo userInfo) {
        userInfoWidget.setUserInfo(userInfo);
        // Labels are stored separated by "|". replaceAll takes a regex, so the pipe is escaped,
        // turning "A|B|C" into "A，B，C". When Utils.isEmpty reports them empty, the text is
        // cleared.
        String tag = Utils.isEmpty(userInfo.getLabels()) ? "" : userInfo.getLabels().replaceAll("\\|", "，");
        textLables.setText(tag);
    }
}
