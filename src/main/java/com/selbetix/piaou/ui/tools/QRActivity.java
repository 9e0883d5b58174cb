/*
 * Drives the camera QR scanner. The camera runs between onStart and onStop, each decoded text goes
 * to QrParseHelper.handleDecode, and the toolbar's album button lets the user pick an image that
 * QrParseHelper.parseImageFile decodes instead. Group joining ends here: after the user confirms,
 * QrParseHelper posts a JoinGroupEvent, the subscriber below asks GroupAddUserPresenter to add the
 * current user, and showGroupAddUser opens the group chat and finishes the page.
 */
package com.selbetix.piaou.ui.tools;

import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;

import cn.bingoogolapple.qrcode.core.QRCodeView;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.hyphenate.chat.EMConversation;
import com.squareup.otto.Subscribe;
import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.ExtraCode;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.GroupItem;
import com.selbetix.piaou.event.CommonEvent;
import com.selbetix.piaou.storage.db.UserInfoDbService;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.ui.chat.contract.GroupAddUserContract;
import com.selbetix.piaou.ui.chat.presenter.GroupAddUserPresenter;
import com.selbetix.piaou.ui.tools.contract.QrContract;
import com.selbetix.piaou.ui.tools.presenter.QrPresenter;
import com.selbetix.piaou.utils.Utils;

import java.util.ArrayList;

public class QRActivity extends BaseActivity implements QrContract.View, QRCodeView.Delegate, GroupAddUserContract.View {
    public static final String EXTRA_REQUEST_PAGE_TAG = "EXTRA_REQUEST_PAGE_TAG";

    public QRCodeView mQRCodeView;

    public View publishArticleNotice;

    /**
     * Read from EXTRA_REQUEST_PAGE_TAG; the value "QrLogin" shows the notice view and switches the
     * title.
     */
    String requestPageTag;
    QrContract.Presenter presenter;
    private GroupAddUserContract.Presenter groupAddUserPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_scan);

        requestPageTag = getIntent().getStringExtra(EXTRA_REQUEST_PAGE_TAG);
        presenter = new QrPresenter(this);
        groupAddUserPresenter = new GroupAddUserPresenter(this);
        initView();
    }

    private void initView() {
        toolbar.setTitle("二维码扫码");

        if (Utils.equals(requestPageTag, "QrLogin")) {
            publishArticleNotice.setVisibility(View.VISIBLE);
            toolbar.setTitle("扫描登录");
        }

        toolbar.setRightButton("相册", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityLauncher.toSelectSingleImageActivity(mActivity, ExtraCode.REQUEST_SELECT_IMAGE);
            }
        });

        mQRCodeView.setDelegate(this);

        mQRCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the preview restarts recognition and redraws the scan rectangle.
                mQRCodeView.startSpotAndShowRect();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        mQRCodeView.startCamera();
        mQRCodeView.showScanRect();
        // The scan rectangle is shown at once, while recognition starts only 2500 ms after the
        // camera.
        mQRCodeView.startSpotDelay(2500);
    }

    @Override
    protected void onStop() {
        // The camera is released on every stop and reopened by onStart, so coming back from the
        // image picker starts it again.
        mQRCodeView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mQRCodeView.onDestroy();
        super.onDestroy();
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        vibrate();
        // Spotting restarts before the result is handled, so the scanner keeps reading if the
        // result opens nothing and the page stays open.
        mQRCodeView.startSpot();
        QrParseHelper.handleDecode(mActivity, result);
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        toast("打开相机出错");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Recognition is halted whenever any result comes back, whether or not an image was
        // picked.
        mQRCodeView.stopSpot();

        if (resultCode != RESULT_OK)
            return;

        if (requestCode == ExtraCode.REQUEST_SELECT_IMAGE) {
            ArrayList<BaseMedia> medias = Boxing.getResult(data);
            if (Utils.isEmpty(medias)) {
                toast("无法获取选择结果");
                return;
            }

            // Only the first selected item is decoded.
            String path = medias.get(0).getPath();
            QrParseHelper.parseImageFile(mActivity, path);
        }

    }

    @Subscribe
    public void onEventMainThread(CommonEvent.JoinGroupEvent event) {
        String groupId = event.groupId;
        // The group id must be all digits, since Long.parseLong throws otherwise; the progress
        // dialog shown by QrParseHelper stays up until showGroupAddUser dismisses it.
        String userId = "" + UserInfoDbService.getCurrentUser().getId();
        groupAddUserPresenter.groupAddUser(Long.parseLong(groupId), userId);
    }

    @Override
    public void showGroupAddUser(GroupItem group) {
        dismissProgressDialog();
        ActivityLauncher.toChatActivity(this, group.getHxGroupId(), EMConversation.EMConversationType.GroupChat);
        finish();
    }
}
