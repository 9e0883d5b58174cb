/*
 * A FrameLayout stacks four 15dp badge images at the same origin, all hidden until one of the
 * bindData overloads picks which to show. bindData(UserInfo) shows each badge whose flag equals 1.
 * It shifts that badge right by a left margin built in 5dp steps from which earlier flags are set.
 * bindData(int) shows at most one of the first three badges. Both overloads hide all four first,
 * so rebinding the same view leaves no stale badges.
 */
package com.selbetix.piaou.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.utils.DisplayUtils;

public class AttestIconView extends FrameLayout {

    protected ImageView attestIcon1;
    protected ImageView attestIcon2;
    protected ImageView attestIcon3;
    protected ImageView attestIcon4;


    public AttestIconView(Context context) {
        super(context);
        init();
    }

    public AttestIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AttestIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();

    }

    /**
     * Children are added in the order 4, 3, 2, 1. FrameLayout draws later children on top, so
     * attestIcon1 is drawn above the others where they overlap.
     */
    private void init() {
        attestIcon4 = addImageView(R.drawable.icon_attest_level_author);
        attestIcon3 = addImageView(R.drawable.icon_attest_level_gold);
        attestIcon2 = addImageView(R.drawable.icon_attest_level_silver);
        attestIcon1 = addImageView(R.drawable.icon_attest_level_copper);
    }


    public void bindData(UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        // Hide everything first; each block below only ever turns a badge on, so without this a
        // badge from an earlier binding would stay visible.
        attestIcon1.setVisibility(GONE);
        attestIcon2.setVisibility(GONE);
        attestIcon3.setVisibility(GONE);
        attestIcon4.setVisibility(GONE);
        if (userInfo.getV1() == 1) {
            attestIcon1.setVisibility(VISIBLE);
        }
        if (userInfo.getV2() == 1) {
            // Worked values: v1 == 0 gives 0dp, so this badge sits at the origin; any other v1
            // gives 5dp, to the right of badge 1.
            int leftMargin = userInfo.getV1() == 0 ? 0 : 5;
            LayoutParams params = (LayoutParams) attestIcon2.getLayoutParams();
            // Margins are computed in dp and passed through DisplayUtils.$dp2px before being
            // stored, because LayoutParams margins are in pixels.
            params.leftMargin = DisplayUtils.$dp2px(leftMargin);
            attestIcon2.setLayoutParams(params);
            attestIcon2.setVisibility(VISIBLE);
        }
        if (userInfo.getV3() == 1) {
            // Start from 5 or 10 depending on v1, then drop 5 when v2 is 0. For example, v1=1,
            // v2=0 gives 5dp, and v1=0, v2=0 gives 0dp.
            int leftMargin = userInfo.getV1() == 0 ? 5 : 10;
            if (userInfo.getV2() == 0) {
                leftMargin -= 5;
            }
            LayoutParams params = (LayoutParams) attestIcon3.getLayoutParams();
            params.leftMargin = DisplayUtils.$dp2px(leftMargin);
            attestIcon3.setLayoutParams(params);
            attestIcon3.setVisibility(VISIBLE);
        }
        if (userInfo.getIsAuthor() == 1) {
            // Start from 25 or 30 depending on v1, then subtract 5 for each of v2 and v3 that is
            // 0. The result lies between 15 and 30. For example, v1=1, v2=1, v3=1 gives 30dp, and
            // v1=1, v2=0, v3=0 gives 20dp.
            int leftMargin = userInfo.getV1() == 0 ? 25 : 30;
            if (userInfo.getV2() == 0) {
                leftMargin -= 5;
            }
            if (userInfo.getV3() == 0) {
                leftMargin -= 5;
            }
            // A result of 15 arises only when v1, v2 and v3 are all 0. In that case the author
            // badge is moved to the origin.
            if (leftMargin == 15) {
                leftMargin = 0;
            }
            LayoutParams params = (LayoutParams) attestIcon4.getLayoutParams();
            params.leftMargin = DisplayUtils.$dp2px(leftMargin);
            attestIcon4.setLayoutParams(params);
            attestIcon4.setVisibility(VISIBLE);
        }
    }

    /**
     * Only levels 1 to 3 show a badge; any other value, including 0, leaves all four hidden. The
     * author badge is never shown here. Margins are not reset, so a badge keeps whatever left
     * margin an earlier bindData(UserInfo) call gave it.
     */
    public void bindData(int level) {
        attestIcon1.setVisibility(GONE);
        attestIcon2.setVisibility(GONE);
        attestIcon3.setVisibility(GONE);
        attestIcon4.setVisibility(GONE);

        if (level == 1) {
            attestIcon1.setVisibility(VISIBLE);
        } else if (level == 2) {
            attestIcon2.setVisibility(VISIBLE);
        } else if (level == 3) {
            attestIcon3.setVisibility(VISIBLE);
        }
    }

    /**
     * Each call appends a new hidden 15dp-square child and returns it. The caller must keep the
     * reference to toggle the child later.
     */
    public ImageView addImageView(int resId) {
        ImageView iv = new ImageView(getContext());
        iv.setLayoutParams(new LayoutParams(DisplayUtils.$dp2px(15.0F), DisplayUtils.$dp2px(15.0F)));
        iv.setImageResource(resId);
        iv.setVisibility(GONE);
        addView(iv);
        return iv;
    }
}
