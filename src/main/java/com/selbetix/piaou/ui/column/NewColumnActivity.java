/*
 * Lets a user start new column content: editing an article through a QR login, recording a short
 * video, or starting a live. The current user's author-auth string, read once in onCreate, hides
 * each entry unless it contains "1", "2" or "3", and each click handler checks the same digit
 * again. The live and recording entries first pass interrupt, which checks free storage, an upload
 * already in progress and column permission. Bus events update the recording button's label with
 * compress and upload progress, and close the page when streaming stops or an upload reports
 * status 0.
 */
package com.selbetix.piaou.ui.column;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.R;
import com.selbetix.piaou.event.CommonEvent;
import com.selbetix.piaou.service.PublishShortVideoService;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.storage.db.UserInfoDbService;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.ui.column.contract.NewColumnContract;
import com.selbetix.piaou.ui.column.presenter.NewColumnPresenter;
import com.selbetix.piaou.utils.FileUtils;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.widget.dialog.PuColumnPermissionDialog;

@Deprecated
public class NewColumnActivity extends BaseActivity implements NewColumnContract.View {

    private NewColumnContract.Presenter presenter;
    public View toEditArticle;
    public View toLiving;
    public TextView toVideoRecording;
    /**
     * This is matched by substring, so for example "13" shows the article and live entries and
     * hides recording.
     */
    String auth;
    PuColumnPermissionDialog permissionDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_coloum);
        auth = UserInfoDbService.getCurrentUser().getAuthorAuth();
        presenter = new NewColumnPresenter(this);
        initView();
    }

    private void initView() {
        toolbar.setTitle("发布专栏");
        if (Utils.isEmpty(auth) || !auth.contains("1")) {
            toEditArticle.setVisibility(View.GONE);
        }
        if(Utils.isEmpty(auth) || !auth.contains("2")) {
            toVideoRecording.setVisibility(View.GONE);
        }
        if (Utils.isEmpty(auth) || !auth.contains("3")) {
            toLiving.setVisibility(View.GONE);
        }
    }

    void clickLive(final View view) {
        if(interrupt(view)) return;

        if (Utils.isNotEmpty(auth) && auth.contains("3")) {
            ActivityLauncher.toPerfectLiveActivity(mActivity);
            stats(CommonStats.发布专栏_开始直播);
        }
    }

    public void clickVideoRecording(View view) {
        if (interrupt(view)) return;
        // interrupt has already run by this point, so its storage, upload and permission checks
        // come before this label test.
        String text = Utils.text(toVideoRecording);
        // Taps are ignored while the label shows compress or upload progress, because only the
        // "立即录制" label passes.
        if(!Utils.equals(text, "立即录制")) {
            return;
        }
        if (Utils.isNotEmpty(auth) && auth.contains("2")) {
            ActivityLauncher.toShotVideoRecordingActivity(mActivity);
            stats(CommonStats.发布专栏_立即录制);
        }
    }

    private boolean interrupt(final View view) {
        // The threshold is 400 * 1024 * 1024 = 419,430,400.
        if (FileUtils.getSDAvailableSize2(mActivity) < 400 * 1024 * 1024) {
            toast("存储空间不足");
            return true;
        }
        // This static flag blocks both the live and recording entries while a short video is
        // publishing.
        if (PublishShortVideoService.isPublishingVideo) {
            toast("正在上传短视频");
            return true;
        }
        if (!PuColumnPermissionDialog.hasColumnPermission(mActivity)) {
            // The dialog is created once and reused, but its confirm listener is replaced on every
            // call.
            if (permissionDialog == null) {
                permissionDialog = new PuColumnPermissionDialog(mActivity);
            }
            // Confirm goes on with the entry tapped this time.
            permissionDialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // performClick runs the entry's handler again, which repeats interrupt, so the
                    // dialog reappears if the permission is still missing.
                    if(view != null) view.performClick();
                }
            });
            permissionDialog.show();
            return true;
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(permissionDialog != null) {
            // The dialog is refreshed after each permission result.
            permissionDialog.refreshState();
        }
    }

    /**
     * The article entry skips interrupt and checks only for digit "1".
     */
    public void clickEditArticle() {
        if (Utils.isNotEmpty(auth) && auth.contains("1")) {
            ActivityLauncher.toQRActivity(mActivity, "QrLogin");
            stats(CommonStats.发布专栏_编辑文章);
        }
    }

    @Subscribe
    public void onEventMainThread(CommonEvent.StopStreamingEvent event) {
        onPageBack();
    }

    @Subscribe
    public void onEventMainThread(final CommonEvent.ShortVideoUploadUpdateEvent event) {
        // Events that arrive while the page is finishing are dropped.
        if (isFinishing()) return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Status 0 closes the page, and the label is still reset below because 0 falls
                // into the else branch.
                if (event.status == 0) {
                    onPageBack();
                }
                if (event.status == 1) {
                    // For example, status 1 with progress 42 shows "上传中..42%".
                    toVideoRecording.setText("上传中.." + event.progress + "%");
                } else {
                    toVideoRecording.setText("立即录制");
                }
            }
        });
    }

    @Subscribe
    public void onEventMainThread(final CommonEvent.ShortVideoCompressEvent event) {
        if (isFinishing()) return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Status 0 shows compressing and 1 restores the record label; any other status
                // leaves the label unchanged.
                if (event.status == 0) {
                    toVideoRecording.setText("视频压缩中");
                } else if(event.status == 1){
                    toVideoRecording.setText("立即录制");
                }
            }
        });
    }


}
