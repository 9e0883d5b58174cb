/*
 * Screen where the user sets the title and cover before publishing a column, in one of two modes
 * chosen by the ColumnType extra. In live mode an uploaded cover is required and the presenter
 * creates the column; in short-video mode the video goes to PublishShortVideoService. Every submit
 * goes through clickCommitButton, which checks column permission, network, the required inputs and
 * a mobile-data prompt, and which runs again after each confirming dialog. For a large local video
 * it first shows a compress dialog, and a main-thread handler fires five seconds later, marks the
 * video compressed and resubmits. The cover URL is kept as a tag on coverImage: an image upload
 * sets it and the commit path reads it.
 */
package com.selbetix.piaou.ui.column;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bilibili.boxing.Boxing;
import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.ExtraCode;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.ColumnParam;
import com.selbetix.piaou.bean.ColumnType;
import com.selbetix.piaou.bean.LiveParam;
import com.selbetix.piaou.bean.ShortVideoInfo;
import com.selbetix.piaou.net.callback.UploadCallback;
import com.selbetix.piaou.net.model.CommonModel;
import com.selbetix.piaou.net.result.MomentResult;
import com.selbetix.piaou.net.result.UploadResult;
import com.selbetix.piaou.service.PublishShortVideoService;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.ui.account.adapter.LabelsAdapter;
import com.selbetix.piaou.ui.column.contract.PerfectVideoContract;
import com.selbetix.piaou.ui.column.presenter.PerfectVideoPresenter;
import com.selbetix.piaou.utils.DateFormatUtils;
import com.selbetix.piaou.utils.FileUtils;
import com.selbetix.piaou.utils.ImageDisplayWrapper;
import com.selbetix.piaou.utils.KeyBoardUtils;
import com.selbetix.piaou.utils.L;
import com.selbetix.piaou.utils.NetworkUtils;
import com.selbetix.piaou.utils.NumberUtils;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.widget.ImagePair;
import com.selbetix.piaou.widget.dialog.PuAlertDialog;
import com.selbetix.piaou.widget.dialog.PuColumnPermissionDialog;
import com.selbetix.piaou.widget.dialog.PuCompressDialog;
import com.selbetix.piaou.widget.view.listview.SAIGridView;

import java.io.File;
import java.net.URISyntaxException;

import retrofit2.Response;

public class PerfectVideoActivity extends BaseActivity implements PerfectVideoContract.View {

    /**
     * Intent key for the ColumnType that switches the screen between live mode and short-video
     * mode.
     */
    public static final String EXTRA_VIDEO_TYPE = "EXTRA_VIDEO_TYPE";
    ImageView coverImage;
    TextView videoLength;
    TextView replaceImage;
    EditText titleText;
    SAIGridView labelsGrid;
    TextView commitButton;
    LabelsAdapter labelsAdapter;
    ColumnType columnType;
    ShortVideoInfo shortVideoInfo;
    private PerfectVideoContract.Presenter presenter;
    /**
     * Set once the user accepts the mobile-data dialog, so later commits in this activity skip
     * that prompt.
     */
    boolean isAllowUseMobileData;
    PuColumnPermissionDialog permissionDialog;
    private PuCompressDialog compressProgressDialog;
    private String mVideoOutputPath;
    /**
     * Becomes true when the timeout handler fires; clickCommitButton then publishes without
     * compressing again.
     */
    boolean isCompressed = false;
    /**
     * Bound to the main looper, so the delayed message from startCompress runs on the UI thread,
     * where it re-enables the button and resubmits.
     */
    protected Handler cantCompressHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            isCompressed = true;
            if (compressProgressDialog != null)
                compressProgressDialog.dismiss();
            commitButton.setEnabled(true);

            // isCompressed is set before this call, so clickCommitButton publishes instead of
            // starting another compress round.
            clickCommitButton(commitButton);
            toast("压缩失败,直接上传");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_perfect_video);
        // Both extras must be read before initView, which branches on columnType and reads
        // shortVideoInfo.
        shortVideoInfo = getIntent().getParcelableExtra(ExtraCode.EXTRA_SHORT_VIDEO_INFO);
        columnType = (ColumnType) getIntent().getSerializableExtra(EXTRA_VIDEO_TYPE);
        presenter = new PerfectVideoPresenter(this);
        initView();
    }

    private void initView() {
        if (columnType == ColumnType.LIVE) {
            toolbar.setTitle("创建直播");
            titleText.setHint("标题，限40字");
            commitButton.setText("开始直播");
            replaceImage.setText("选择封面");
            videoLength.setVisibility(View.GONE);
        } else {
            toolbar.setTitle("完善信息");
            titleText.setHint("专栏标题，限15字");
            commitButton.setText("提交");
            replaceImage.setText("");
            videoLength.setVisibility(View.VISIBLE);
            // Short-video mode needs shortVideoInfo from the intent, because its length and cover
            // file are shown here straight away.
            videoLength.setText(DateFormatUtils.videoTimeLength(shortVideoInfo.getVideoLength()));
            ImageDisplayWrapper.displayLocalImage(coverImage, Uri.fromFile(new File(shortVideoInfo.getCoverPath())));
        }

        labelsAdapter  = new LabelsAdapter(mActivity);
        labelsGrid.setAdapter(labelsAdapter);

        initCompressProgressPopWin();
    }
    
    private void initCompressProgressPopWin() {
        

    }

    @Override
    public boolean onBackKeyInterrupt() {
        new PuAlertDialog(mActivity)
                .setTitle("提示").setDesc("是否放弃编辑").setCancelListener("否", null).setConfirmListener("是", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On discard, the cover and video files are deleted only for a non-local video; a
                // video picked from local storage stays in place.
                if (shortVideoInfo != null && !shortVideoInfo.isLocalVideo()) {
                    FileUtils.$del(new File(shortVideoInfo.getCoverPath()));
                    FileUtils.$del(new File(shortVideoInfo.getVideoPath()));
                }
                onPageBack();
            }
        }).show();
        return true;
    }

    void clickCoverImage(View view) {
        if (columnType == ColumnType.LIVE) {
            // An empty tag means no cover has been uploaded yet, so a tap opens the picker;
            // otherwise it opens the uploaded image for viewing.
            String url = (String) coverImage.getTag(R.id.tag_image_url);
            if (Utils.isEmpty(url)) {
                ActivityLauncher.toSelectLiveCoverActivity(mActivity, ExtraCode.REQUEST_SELECT_IMAGE);
            } else {
                ActivityLauncher.toBrowseImageActivity(mActivity, ImagePair.createImagePair(url));
            }

        } else {
            ActivityLauncher.toShortVideoPlayingActivity(mActivity, "", shortVideoInfo.getVideoPath(), shortVideoInfo.getCoverPath(), 3, true);
        }
    }

    void clickReplaceImage(View view) {
        if (columnType == ColumnType.LIVE)
            ActivityLauncher.toSelectLiveCoverActivity(mActivity, ExtraCode.REQUEST_SELECT_IMAGE);
    }

    void clickRoot() {
        KeyBoardUtils.hide(mActivity, titleText);
    }

    /**
     * Runs both on user taps and when called again from the permission, mobile-data and
     * compress-timeout paths. The checks run in order: permission, network, cover (live only),
     * title, mobile data. Each failed check returns before the button is disabled.
     */
    void clickCommitButton(View view) {
        if (interrupt(view))
            return;
        ColumnParam param = new ColumnParam();
        if (!NetworkUtils.isConnected(mActivity)) {
            toast("无网络连接");
            return;
        }
        String title = Utils.text(titleText);

        String url = (String) coverImage.getTag(R.id.tag_image_url);
        // A cover is required only in live mode; the title check applies in both modes, so in live
        // mode a missing cover is reported before an empty title.
        if (columnType == ColumnType.LIVE && TextUtils.isEmpty(url)) {
            toast("请选择封面");
            return;
        } else if (TextUtils.isEmpty(title)) {
            toast("请输入标题");
            return;
        }
        param.setUid(BaseApplication.uid());
        param.setCover(url);
        param.setTitle(title);
        param.setColumnType(columnType.tag);
        // Shown only on a connected non-Wi-Fi network while mobile data has not been accepted;
        // confirming sets the flag and calls this method again.
        if (!isAllowUseMobileData && NetworkUtils.isConnected(mActivity) && !NetworkUtils.isWifiConnected(mActivity)) {
            PuAlertDialog.showMobileDataNoticeDialog(mActivity, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isAllowUseMobileData = true;
                    commitButton.setEnabled(true);
                    clickCommitButton(commitButton);
                }
            });
            return;
        }
        // Disabled to block duplicate submits; showFail and the timeout handler turn it back on.
        commitButton.setEnabled(false);
        if (columnType == ColumnType.LIVE) {
            showProgressDialog();
            presenter.createColumn(param);
            stats(CommonStats.发布专栏_完善信息_开始直播);
        } else {
            // The short video is published when it is already compressed or when isNeedCompress
            // returns false; otherwise startCompress runs, and its timeout calls this method
            // again.
            if (isCompressed || !isNeedCompress()) {
                stats(CommonStats.发布专栏_完善信息_短视频提交);
                param.setVideoLength(shortVideoInfo.getVideoLength());
                PublishShortVideoService.start(mActivity, shortVideoInfo, param);
                // Publishing goes on in the service, so the page closes right after starting it.
                onPageBack();

            } else {
                startCompress();
            }
        }
    }

    /**
     * Returns true and shows the permission dialog when the user lacks column permission. The
     * dialog is created once, and its confirm button clicks the original view again, which
     * restarts the commit.
     */
    private boolean interrupt(final View view) {
        if (!PuColumnPermissionDialog.hasColumnPermission(mActivity)) {
            if (permissionDialog == null) {
                permissionDialog = new PuColumnPermissionDialog(mActivity);
                permissionDialog.setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view1) {
                        if (view != null)
                            view.performClick();
                    }
                });
            }
            permissionDialog.show();
            return true;
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Asks the permission dialog, if one exists, to refresh after any system permission
        // result.
        if (permissionDialog != null)
            permissionDialog.refreshState();
    }

    @Override
    public void showFail(String msg) {
        super.showFail(msg);
        // Re-enables the button that clickCommitButton disabled, so the user can retry; the null
        // check covers a call after unbind.
        if (commitButton != null)
            commitButton.setEnabled(true);
    }

    /**
     * Returns true only for a local video of at least 50 MiB (52,428,800 bytes) whose width or
     * height is over 540 px. For example, a 60 MB file at 1280x720 gives true. A 60 MB file at
     * 540x480, a 40 MB file or a non-local video gives false, and so does a URISyntaxException
     * while the path is resolved.
     */
    boolean isNeedCompress() {
        try {
            boolean needCompress = false;
            if (!shortVideoInfo.isLocalVideo())
                return needCompress;
            File file = new File(shortVideoInfo.getVideoPath());
            if (file.length() < 1024 * 1024 * 50) {
                return false;
            }
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
            retriever.setDataSource(FileUtils.getFilePath(this, Uri.fromFile(new File(shortVideoInfo.getVideoPath()))));

            String widthText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String heightText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            int width = NumberUtils.parseInt(widthText);
            int height = NumberUtils.parseInt(heightText);
            if (width <= 540 && height <= 540) {
                needCompress = false;
            } else {
                needCompress = true;
            }
            return needCompress;
            } finally {
                try {
                    retriever.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void createLiveSuccess(MomentResult result) {
        dismissProgressDialog();
        // Opens the live push screen with a LiveParam built from the result, then finishes so that
        // back does not return to this form.
        ActivityLauncher.toLivePushActivity(mActivity, new LiveParam(result));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are ignored, and only REQUEST_SELECT_IMAGE results are uploaded.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case ExtraCode.REQUEST_SELECT_IMAGE:
                showProgressDialog();
                CommonModel.uploadImage(Boxing.getResult(data), new UploadCallback() {
                    @Override
                    public void onSuccess(Response<UploadResult> response) {
                        dismissProgressDialog();
                        // Takes the element at index 1 of the response's data list and stores it
                        // as the cover tag that clickCommitButton later sends.
                        String url = response.body().data.get(1);
                        coverImage.setTag(R.id.tag_image_url, url);
                        Uri uri = Uri.parse(Utils.formatUrl(url));
                        ImageDisplayWrapper.displayDontAnimate(coverImage, uri);
                        if (columnType == ColumnType.LIVE)
                            replaceImage.setText("替换");
                    }

                    @Override
                    public void onFailure(String msg) {
                        toast(msg);
                        dismissProgressDialog();
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if (compressProgressDialog != null)
            compressProgressDialog.dismiss();
        // Removes any pending timeout message so it cannot resubmit after the activity is
        // destroyed.
        if (cantCompressHandler != null)
            cantCompressHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void startCompress() {
        File file = new File(shortVideoInfo.getVideoPath());
        long lengthByte = file.length();
        L.d("开始压缩:" + Formatter.formatFileSize(mActivity, lengthByte));
        // Progress starts at zero and the dialog cannot be cancelled; the message sent 5000 ms
        // later dismisses it and resubmits.
        compressProgressDialog.setProgress(0);
        compressProgressDialog.setCancelable(false);
        compressProgressDialog.show();
        if (cantCompressHandler != null)
            cantCompressHandler.sendEmptyMessageDelayed(0, 5000);
    }
}
