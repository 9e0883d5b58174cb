/*
 * Shows one recommended bidder with avatar, contact name, AttestIconView and city, plus a call
 * button and a tap on the whole view that opens a user info dialog. All three constructors inflate
 * the same layout through initView, so the view behaves the same whether built from XML or from
 * code. bindData stores the UserInfo that both click handlers read. Until a non-null user is
 * bound, taps do nothing.
 */
package com.selbetix.piaou.ui.transaction;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.utils.CallUtils;
import com.selbetix.piaou.utils.ContactUtils;
import com.selbetix.piaou.utils.ImageDisplayWrapper;
import com.selbetix.piaou.utils.TextTools;
import com.selbetix.piaou.utils.TextViewWrapper;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.widget.AttestIconView;
import com.selbetix.piaou.widget.dialog.PuBidderRecommendUserInfoDialog;

public class BidderRecommendView extends RelativeLayout{

    /**
     * Set only by bindData and read by both click listeners; stays null until a user is bound.
     */
    UserInfo userInfo;

    ImageView avatar;
    View callButton;
    TextView name;
    AttestIconView attestIcon;
    TextView cityView;

    public BidderRecommendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public BidderRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BidderRecommendView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // Inflating with this as the root attaches the layout's children directly to this
        // RelativeLayout, which is why the findViewById calls below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_bider_recommend, this);
        avatar = (ImageView) findViewById(R.id.avatar);
        callButton = findViewById(R.id.call_button);
        name = (TextView) findViewById(R.id.name);
        attestIcon = (AttestIconView) findViewById(R.id.attest_icon);
        cityView = (TextView) findViewById(R.id.city);

        findViewById(R.id.call_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The call goes through CallUtils with a fixed source label, and then a stats
                // event is logged for the call button.
                if (userInfo == null) return;
                CallUtils.call(getContext(), userInfo, "推荐接单人");
                CommonStats.stats(getContext(), CommonStats.甩单详情_推荐接单人_电话);
            }
        });

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userInfo == null) return;
                PuBidderRecommendUserInfoDialog.showDialog(getContext(), userInfo);
                CommonStats.stats(getContext(), CommonStats.甩单详情_推荐接单人_cell);
            }
        });
    }

    public void bindData(UserInfo userInfo) {
        // A null user leaves both the shown content and the stored user unchanged, so a previously
        // bound user stays visible and clickable.
        if (userInfo == null) return;
        this.userInfo = userInfo;
        ImageDisplayWrapper.displayCircleAvatar(avatar, userInfo.getProfile());
        TextViewWrapper.setText(name, ContactUtils.getContactName(userInfo));
        attestIcon.bindData(userInfo);

        String city = TextTools.formatCity(userInfo);
        // The city row is hidden when TextTools.formatCity yields nothing and set visible again
        // otherwise, because an earlier bind may have hidden it.
        if (Utils.isEmpty(city)) {
            cityView.setVisibility(View.GONE);
        } else {
            cityView.setVisibility(View.VISIBLE);
            TextViewWrapper.setText(cityView, city);
        }
    }
}
