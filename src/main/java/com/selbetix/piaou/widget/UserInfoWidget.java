/*
 * Inflates and fills a user card showing an avatar, name, addresses, a masked phone, company
 * details, a VIP level icon and a QR code for the user. Its look and click actions depend on the
 * hosting context. Inside MainActivity, and not built for sharing, the card is compacted and
 * scaled to 90%, and tapping its brief area opens the user's detail page. Both click handlers
 * return early until setUserInfo has stored a user.
 */
package com.selbetix.piaou.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.ui.main.MainActivity;
import com.selbetix.piaou.ui.moment.UserDetailActivity;
import com.selbetix.piaou.utils.ContactUtils;
import com.selbetix.piaou.utils.DisplayUtils;
import com.selbetix.piaou.utils.ImageDisplayWrapper;
import com.selbetix.piaou.utils.TextViewWrapper;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.utils.ZXingUtils;
import com.selbetix.piaou.widget.window.ShowImageWindow;

public class UserInfoWidget extends RelativeLayout {
    private ImageView avatar;
    private ImageView shareCRcode;
    private TextView userName;
    private AttestIconView attestIcon;
    private TextView vipText;
    private TextView addressText;
    private TextView phoneText;
    private TextView companyText;
    private TextView companyAddressText;
    private Button shareButton;
    private ImageView authenticationIcon;
    private UserInfo userInfo;
    private LinearLayout companyTextBox;
    private ImageView vipLevelIcon;
    private LinearLayout briefContent;

    /**
     * Must be set before initViews runs; the boolean constructor assigns it ahead of that call so
     * that the compact-layout check sees it.
     */
    boolean isUsedForShare = false;

    public UserInfoWidget(Context context) {
        super(context);
        initViews();
    }

    public UserInfoWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public UserInfoWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public UserInfoWidget(Context context, boolean isUsedForShare) {
        super(context);
        this.isUsedForShare = isUsedForShare;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_user_info_detail, this);
        avatar = (ImageView) findViewById(R.id.mine_avatar);
        shareCRcode = (ImageView) findViewById(R.id.mine_share_CR_code);
        userName = (TextView) findViewById(R.id.mine_userName);
        attestIcon = findViewById(R.id.attest_icon);
        vipText = (TextView) findViewById(R.id.mine_vip);
        shareButton = (Button) findViewById(R.id.mine_share);

        addressText = findViewById(R.id.mine_new_address);
        phoneText = findViewById(R.id.mine_phone);
        companyText = findViewById(R.id.mine_company);
        companyTextBox = findViewById(R.id.mine_company_box);
        companyAddressText = findViewById(R.id.mine_company_address);

        authenticationIcon = findViewById(R.id.mine_authentication_icon);
        vipLevelIcon = findViewById(R.id.mine_vip_level_icon);
        briefContent = findViewById(R.id.mine_brief_content);

        // Compact mode applies only when the host is MainActivity and the card is not in share
        // mode; both margins, the one-line limits and the 0.9 scale follow from this single check.
        if (getContext() instanceof MainActivity && !isUsedForShare) {
            // The casts require these views to sit in LinearLayout parents in the inflated layout;
            // a null params object skips the margin change.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) addressText.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.leftMargin = DisplayUtils.$dp2px(12);
                addressText.setLayoutParams(layoutParams);
            }
            layoutParams = (LinearLayout.LayoutParams) companyTextBox.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.bottomMargin = 0;
                companyTextBox.setLayoutParams(layoutParams);
            }
            companyText.setLines(1);
            companyAddressText.setLines(1);
            setScaleX(0.9f);
            setScaleY(0.9f);
        }
        briefContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isNull(userInfo)) {
                    return;
                }
                // Inside UserDetailActivity a tap has no effect; only a MainActivity host opens
                // the detail page, labelled "我的", and records the stat.
                if (getContext() instanceof UserDetailActivity) {

                } else {
                    if (getContext() instanceof MainActivity) {
                        ActivityLauncher.toUserDetailActivity(getContext(),
                                userInfo.getId(), userInfo.getRealname(), "我的");
                        CommonStats.stats(getContext(), CommonStats.我的_进入用户详情);
                    }
                }
            }
        });
        shareButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isNull(userInfo)) {
                    return;
                }
            }
        });
    }

    public void setUserInfo(UserInfo userInfo) {
        // A null user is ignored, and the previously shown data stays on screen.
        if (Utils.isNull(userInfo)) {
            return;
        }
        this.userInfo = userInfo;
        ImageDisplayWrapper.displayCircleAvatar(avatar, userInfo.getProfile());
        try {
            // The QR code is rendered as a 256dp square bitmap that encodes a download link
            // carrying the user's id.
            int size = DisplayUtils.$dp2px(256);
            Bitmap bitmap = ZXingUtils.createQrBitmap(String.format("https://www.ticketapp.example/download/app?uid=%1$s", userInfo.getId()), size, size);
            BitmapDrawable drawable = new BitmapDrawable(bitmap);
            shareCRcode.setImageBitmap(drawable.getBitmap());
            // Each call installs a new listener that replaces the previous one; it shows the
            // current QR drawable in a centred popup and records a stat chosen by the host
            // activity.
            shareCRcode.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShowImageWindow window = new ShowImageWindow(getContext());
                    window.setControlViews(shareCRcode.getDrawable());
                    window.showAtLocation(UserInfoWidget.this, Gravity.CENTER, 0, 0);
                    if (getContext() instanceof UserDetailActivity) {
                        CommonStats.stats(getContext(), CommonStats.用户详情_查看二维码);
                    } else if (getContext() instanceof MainActivity) {
                        CommonStats.stats(getContext(), CommonStats.我的_查看二维码);
                    }
                }
            });
        } catch (WriterException e) {
            // If encoding fails, only the trace is printed and the rest of the card is still
            // filled, while the QR view keeps whatever it showed before.
            e.printStackTrace();
        }
        userName.setText(ContactUtils.getContactName(userInfo));
        addressText.setText(ContactUtils.formatAddress(userInfo.getServProv(), userInfo.getServCity()));
        attestIcon.bindData(userInfo);
        StringBuilder builder = new StringBuilder(userInfo.getPhone() + "");
        // Only 13-character values are masked: the four characters that end four before the end
        // become "****", so "1234567890123" shows as "12345****0123". Values of any other length
        // appear unchanged.
        if (builder.length() == 13) {
            builder.replace(builder.length() - 8, builder.length() - 4, "****");
        }
        phoneText.setText(builder.toString());
        // The view's tag holds the unmasked value, while the text shows the masked one.
        phoneText.setTag(userInfo.getPhone());
        TextViewWrapper.setText(companyText, userInfo.getCompany(), "暂无公司信息");
        TextViewWrapper.setText(companyAddressText, userInfo.getLocation(), "暂无地址信息");
        // The icon shows only when the VIP level is above zero; a level of zero or below hides it
        // with GONE, which also frees its space.
        if (!(userInfo.getVipLevel() > 0)) {
            vipLevelIcon.setVisibility(View.GONE);
        } else {
            vipLevelIcon.setVisibility(View.VISIBLE);
        }
    }
}
