/*
 * Shows a recommended user's card (avatar, name, up to three attestation badges and company) and
 * lets the viewer open that user's detail page or call them. setUserInfo fills the views and
 * stores the user that both click handlers read, so it has to run before show(); showDialog does
 * this and skips null users entirely. Tapping the avatar opens the detail activity and logs a
 * stats event while the dialog stays open. Tapping call places the call, logs, and then dismisses.
 * Both handlers do nothing while no user is set.
 */
package com.selbetix.piaou.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.utils.CallUtils;
import com.selbetix.piaou.utils.ImageDisplayWrapper;
import com.selbetix.piaou.utils.TextViewWrapper;

public class PuBidderRecommendUserInfoDialog extends Dialog {
    /**
     * Package-private and read by both click listeners; while it is null, taps on the avatar and
     * call views are ignored.
     */
    UserInfo userInfo;
    private ImageView avatarView;
    private TextView nameView;
    private TextView attestV1;
    private TextView attestV2;
    private TextView attestV3;
    private TextView companyView;
    private TextView callView;

    protected PuBidderRecommendUserInfoDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public PuBidderRecommendUserInfoDialog(Context context) {
        this(context, R.style.CommonDialog);
    }

    private PuBidderRecommendUserInfoDialog(Context context, int themeResId) {
        super(context, themeResId);
        final View contentView = View.inflate(context, R.layout.dialog_bidder_recommend_user_info, null);

        avatarView = contentView.findViewById(R.id.avatar_view);
        nameView = contentView.findViewById(R.id.name_view);
        attestV1 = contentView.findViewById(R.id.attest_v1);
        attestV2 = contentView.findViewById(R.id.attest_v2);
        attestV3 = contentView.findViewById(R.id.attest_v3);
        companyView = contentView.findViewById(R.id.company_view);
        callView = contentView.findViewById(R.id.call_view);

        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This guard matters because a dialog built with the public constructor can be
                // shown without setUserInfo ever being called.
                if (userInfo != null) {
                    ActivityLauncher.toUserDetailActivity(getContext(), userInfo.getId(), userInfo.getRealname(), "推荐接单");
                    CommonStats.stats(getContext(), CommonStats.甩单详情_推荐接单人_接单人详情_头像);
                }
            }
        });

        callView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userInfo != null) {
                    CallUtils.call(getContext(), userInfo, "甩单详情_推荐接单人_接单人详情_电话");
                    CommonStats.stats(getContext(), CommonStats.甩单详情_推荐接单人_接单人详情_电话);
                    // Only the call path dismisses; the avatar path leaves the dialog open behind
                    // the detail activity.
                    dismiss();
                }
            }
        });

        setCancelable(true);
        setContentView(contentView, new LinearLayout.LayoutParams(-1, -1));
    }

    public PuBidderRecommendUserInfoDialog setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        // A null user is stored, which turns both click handlers into no-ops. The views are left
        // untouched, so they keep whatever they showed before.
        if (userInfo == null)
            return this;

        ImageDisplayWrapper.displayCircleAvatar(avatarView, userInfo.getProfile());
        nameView.setText(userInfo.getRealname());

        // All badges are reset first so reusing the dialog for another user clears earlier badges.
        // Each badge then shows only when its flag is exactly 1; for example, v1=1, v2=0, v3=2
        // shows only the first badge.
        attestV1.setVisibility(View.GONE);
        attestV2.setVisibility(View.GONE);
        attestV3.setVisibility(View.GONE);

        if (userInfo.getV1() == 1) {
            attestV1.setVisibility(View.VISIBLE);
        }
        if (userInfo.getV2() == 1) {
            attestV2.setVisibility(View.VISIBLE);
        }
        if (userInfo.getV3() == 1) {
            attestV3.setVisibility(View.VISIBLE);
        }

        // Passes fallback text for a missing company; TextViewWrapper decides what counts as
        // missing.
        TextViewWrapper.setText(companyView, userInfo.getCompany(), "没有公司信息");

        return this;
    }

    /**
     * A null user creates no dialog and shows nothing.
     */
    public static void showDialog(Context context, UserInfo userInfo) {
        if (userInfo != null){
            new PuBidderRecommendUserInfoDialog(context).setUserInfo(userInfo).show();
        }
    }
}
