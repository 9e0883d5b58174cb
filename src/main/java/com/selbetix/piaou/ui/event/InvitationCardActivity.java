/*
 * Shows an invitation card for one event and offers sharing, map navigation and a customer call.
 * onCreate builds a presenter and asks it for the invitation matching the event id in the intent.
 * The presenter answers through showInvitationInfo, which fills the card and stores the data the
 * location button needs. InvitationCardActivity_ViewBinding assigns the view fields and wires the
 * two bottom click handlers.
 */
package com.selbetix.piaou.ui.event;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbetix.piaou.ExtraCode;
import com.selbetix.piaou.R;
import com.selbetix.piaou.net.result.EventInvitationCardResult;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.ui.event.contract.InvitationCardContract;
import com.selbetix.piaou.ui.event.presenter.InvitationCardPresenter;
import com.selbetix.piaou.utils.CallUtils;
import com.selbetix.piaou.utils.DateFormatUtils;
import com.selbetix.piaou.utils.ImageDisplayWrapper;
import com.selbetix.piaou.utils.ViewUtils;
import com.selbetix.piaou.widget.EventTopicView;
import com.selbetix.piaou.widget.dialog.PuItemSelectDialog;
import com.selbetix.piaou.widget.dialog.PuShareDialog;

import java.util.Date;

public class InvitationCardActivity extends BaseActivity implements InvitationCardContract.View {

    /**
     * Does nothing until showInvitationInfo has stored data. The location description fills both
     * text arguments of the map dialog.
     */
    void clickBottomLocation(View v) {
        if (invitationResultData != null) {
            PuItemSelectDialog.showMapSelectDialog(mActivity, invitationResultData.lat,
                    invitationResultData.lng, invitationResultData.locationDesc,
                    invitationResultData.locationDesc, "邀请函");
            stats(CommonStats.邀请函_地址导航);
        }
    }

    void clickBottomCustomer(View v) {
        CallUtils.call(mActivity, "5550100199");
        stats(CommonStats.邀请函_客服电话);
    }

    ImageView invitationBg;
    ImageView userAvatar;
    TextView userName;
    TextView invitationNumber;
    TextView addressInfo;
    TextView topic;
    EventTopicView eventTitle;
    View root;

    EventInvitationCardResult.Data invitationResultData;

    private InvitationCardContract.Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitation_card);

        presenter = new InvitationCardPresenter(this);

        initView();
        presenter.getInvitationInfo(getIntent().getStringExtra(ExtraCode.EXTRA_EVENT_ID));
    }

    private void initView() {
        toolbar.setTitle("邀请函");
        // The share menu passes the root view, so the shared content is the card layout as
        // currently drawn.
        toolbar.addMenu(1, R.drawable.svg_share_8c8_24dp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PuShareDialog.shareInvitationCard(mActivity, root);
                stats(CommonStats.邀请函_分享);
            }
        });
    }

    @Override
    public void showInvitationInfo(EventInvitationCardResult.Data data) {
        // The progress dialog closes before the null check, so a null result still ends loading.
        dismissProgressDialog();
        if (data == null) {
            return;
        }

        invitationResultData = data;

        ImageDisplayWrapper.displayImage(invitationBg, data.invitationBgImg);
        ImageDisplayWrapper.displayCircleAvatar(userAvatar, data.profile);
        userName.setText(data.realName);
        // startTime is in seconds; it is scaled to milliseconds for Date before being formatted as
        // yyyy-MM-dd HH:mm.
        addressInfo.setText("活动时间：" + DateFormatUtils.format("yyyy-MM-dd HH:mm", new Date(data.startTime * 1000L)) + "\n活动地点：" + data.locationDesc);
        topic.setText(data.subTitle);
        String title = data.title;
        // The title is trimmed and its lenticular brackets rewritten. Then one column per
        // character is set and the width is scaled at 30 per character: 【AB】C becomes ·ABC, giving
        // four columns and 120 passed to ViewUtils.setViewWidth. A null title leaves the title
        // view unchanged.
        if (title != null) {
            title = title.trim();
            title = title.replace("【", "·");
            title = title.replace("】", "");
            eventTitle.setEventTitle(title);
            eventTitle.setNumColumns(title.length());
            ViewUtils.setViewWidth(eventTitle, title.length() * 30);
        }
    }

}
