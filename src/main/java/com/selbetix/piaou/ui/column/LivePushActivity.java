/*
 * Pushes the anchor's front camera and microphone to the publish RTMP address held in liveParam,
 * while chat features come from LiveChatActivity. onCreate builds the presenter and calls
 * initView, which prepares the MediaStreamingManager and then attaches its listeners. The READY
 * state starts the push on a worker thread and starts a once-a-second elapsed-time ticker.
 * IOERROR, the menu and the error notice request reconnects through reconnectHandler, which
 * fetches the course detail for a fresh publish address; reconnectCount caps the attempts. Closing
 * runs through the back dialog, a pause, presenter.liveOffline and then the success or failure
 * callback.
 */
package com.selbetix.piaou.ui.column;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.qiniu.pili.droid.streaming.AVCodecType;
import com.qiniu.pili.droid.streaming.CameraStreamingSetting;
import com.qiniu.pili.droid.streaming.MediaStreamingManager;
import com.qiniu.pili.droid.streaming.MicrophoneStreamingSetting;
import com.qiniu.pili.droid.streaming.StreamStatusCallback;
import com.qiniu.pili.droid.streaming.StreamingProfile;
import com.qiniu.pili.droid.streaming.StreamingSessionListener;
import com.qiniu.pili.droid.streaming.StreamingState;
import com.qiniu.pili.droid.streaming.StreamingStateChangedListener;
import com.qiniu.pili.droid.streaming.widget.AspectFrameLayout;
import com.squareup.otto.Subscribe;
import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.BusProvider;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.Course;
import com.selbetix.piaou.event.CommonEvent;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.callback.ShareCallback;
import com.selbetix.piaou.net.result.CourseDetailResult;
import com.selbetix.piaou.net.result.GetUserInfoResult;
import com.selbetix.piaou.receiver.ConnectivityChangeReceiver;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.ui.column.contract.LivePushContract;
import com.selbetix.piaou.ui.column.presenter.LivePushPresenter;
import com.selbetix.piaou.utils.DateFormatUtils;
import com.selbetix.piaou.utils.L;
import com.selbetix.piaou.utils.LiveMessageUtils;
import com.selbetix.piaou.utils.NetworkUtils;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.widget.dialog.PuAlertDialog;
import com.selbetix.piaou.widget.dialog.PuItemSelectDialog;
import com.selbetix.piaou.widget.dialog.PuLiveBackDialog;

import java.net.URISyntaxException;
import java.util.List;

import butterknife.BindView;
import retrofit2.Response;

/**
 * 直播-主播推流界面
 */
public class LivePushActivity extends LiveChatActivity implements LivePushContract.View {

    /**
     * Static flag, so it is shared by every instance: onCreate sets it true and onDestroy sets it
     * false, letting other code see whether a push page is open.
     */
    public static boolean isLiving;

    @BindView(R.id.aspectFrameLayout)
    AspectFrameLayout aspectFrameLayout;
    @BindView(R.id.gl_surface_view)
    GLSurfaceView glSurfaceView;
    @BindView(R.id.time_progress)
    TextView timeProgress;
    @BindView(R.id.ioErrorNotice)
    View ioErrorNotice;

    /**
     * Beauty filter state; starts true to match the filter chosen in initLiveStream, and each
     * IsNeedFBEvent flips it.
     */
    boolean mIsNeedFB = true;

    CameraStreamingSetting cameraStreamingSetting = null;
    StreamingProfile streamingProfile = null;
    /**
     * Created once in initLiveStream; most later uses null-check it because bus events, the
     * receiver and lifecycle callbacks can run at times the code does not order.
     */
    private MediaStreamingManager mMediaStreamingManager;
    private static final int MESSAGE_ID_RECONNECTING = 0x01;
    LivePushContract.Presenter presenter;
    /**
     * Starts from the launching intent; once true, either from the intent or by accepting the
     * mobile-data dialog, the receiver stops asking when the device is off Wi-Fi.
     */
    private boolean isAllowUseMobileData;
    /**
     * Reconnect attempts made by reconnectHandler; reconnect refuses to schedule once this reaches
     * 10, and only the STREAMING state resets it to 0.
     */
    int reconnectCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_live_push);
        isAllowUseMobileData = getIntent().getBooleanExtra("EXTRA_ALLOW_USE_MOBILE_DATA", false);
        // liveParam is inherited from the parent activity and is read here and in initLiveStream,
        // so it has to hold the room data by the time super.onCreate returns.
        presenter = new LivePushPresenter(this, liveParam);
        initView();
        isLiving = true;
    }

    /**
     * Order matters: initListener uses mMediaStreamingManager, which stays null until
     * initLiveStream has run, and back and topRightImage below are set up by initToolbar.
     */
    void initView() {
        super.initToolbar();
        super.initEmoticonsKeyBoardBar();
        super.initRecyclerView();
        super.initChatRoom();
        initLiveStream();
        initListener();

        back.setImageResource(R.drawable.ic_toolbar_cancel_white);
        topRightImage.setImageResource(R.drawable.ic_toolbar_more_white);
    }

    protected void initLiveStream() {
        // 预览铺满整个布局
        aspectFrameLayout.setShowMode(AspectFrameLayout.SHOW_MODE.FULL);

        // Front camera with continuous focus, a large 16:9 preview and built-in beauty at the
        // three given strengths.
        cameraStreamingSetting = new CameraStreamingSetting();
        cameraStreamingSetting.setCameraId(Camera.CameraInfo.CAMERA_FACING_FRONT)
                .setContinuousFocusModeEnabled(true)
                .setCameraPrvSizeLevel(CameraStreamingSetting.PREVIEW_SIZE_LEVEL.LARGE)
                .setCameraPrvSizeRatio(CameraStreamingSetting.PREVIEW_SIZE_RATIO.RATIO_16_9)
                .setBuiltInFaceBeautyEnabled(true)
                .setFaceBeautySetting(new CameraStreamingSetting.FaceBeautySetting(0.8f, 1.0f, 0.8f))
                .setVideoFilter(CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_BEAUTY);
        MicrophoneStreamingSetting msStreaming = new MicrophoneStreamingSetting();
        msStreaming.setBluetoothSCOEnabled(true)
                .setChannelConfig(AudioFormat.CHANNEL_IN_STEREO);

        // setPublishUrl is the last setter and can throw URISyntaxException on a malformed
        // address; the exception is only printed, so streamingProfile stays non-null with its
        // quality settings and prepare still runs.
        try {
            streamingProfile = new StreamingProfile();
            streamingProfile
                    .setVideoQuality(StreamingProfile.VIDEO_QUALITY_LOW3)
                    .setAudioQuality(StreamingProfile.AUDIO_QUALITY_LOW2)
                    .setEncodingSizeLevel(StreamingProfile.VIDEO_ENCODING_HEIGHT_480)
                    .setEncoderRCMode(StreamingProfile.EncoderRCModes.QUALITY_PRIORITY)
                    .setPublishUrl(liveParam.getPublishRTMP());
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        // Hardware video encoding fed from a surface plus hardware audio;
        // onRecordAudioFailedHandled later swaps to software audio if recording fails.
        mMediaStreamingManager = new MediaStreamingManager(this, aspectFrameLayout, glSurfaceView, AVCodecType.HW_VIDEO_SURFACE_AS_INPUT_WITH_HW_AUDIO_CODEC);

        mMediaStreamingManager.setVideoFilterType(CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_BEAUTY);
        // The push is not started here; the READY case in the state listener calls startStreaming
        // once preparation finishes.
        mMediaStreamingManager.prepare(cameraStreamingSetting, streamingProfile);
    }

    void initListener() {
        mMediaStreamingManager.setStreamingSessionListener(new StreamingSessionListener() {
            @Override
            public int onPreviewFpsSelected(List<int[]> fpsList) {
                return 0;
            }

            @Override
            public Camera.Size onPreviewSizeSelected(List<Camera.Size> list) {
                return null;
            }

            // When audio recording fails the encoder type is switched to software audio and
            // streaming is started again directly on the callback's thread.
            @Override
            public boolean onRecordAudioFailedHandled(final int errorCode) {
                L.d("onRecordAudioFailedHandled:" + errorCode);
                if (mMediaStreamingManager != null) {
                    mMediaStreamingManager.updateEncodingType(AVCodecType.HW_VIDEO_SURFACE_AS_INPUT_WITH_SW_AUDIO_CODEC);
                    mMediaStreamingManager.startStreaming();
                }
                return false;
            }

            @Override
            public boolean onRestartStreamingHandled(int errorCode) {
                // Restart requests go through startStreaming, so the restart runs on a new worker
                // thread.
                startStreaming();
                return false;
            }
        });
        mMediaStreamingManager.setStreamStatusCallback(new StreamStatusCallback() {
            @Override
            public void notifyStreamStatusChanged(final StreamingProfile.StreamStatus status) {
                // Logs only; totalAVBitrate is divided by 1024, so 524288 becomes 512 kbps.
                L.e("bitrate:" + (status.totalAVBitrate / 1024) + " kbps"
                        + "\naudio:" + status.audioFps + " fps"
                        + "\nvideo:" + status.videoFps + " fps");
            }
        });
        mMediaStreamingManager.setStreamingStateListener(new StreamingStateChangedListener() {
            @Override
            public void onStateChanged(final StreamingState streamingState, final Object extra) {
                // State changes are moved to the UI thread because the handling touches views,
                // toasts and reconnectHandler.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handleStateChanged(streamingState, extra);
                    }
                });
            }

            void handleStateChanged(StreamingState streamingState, Object extra) {
                L.d("handleStateChanged:" + streamingState + " extra:" + extra);
                switch (streamingState) {
                    case PREPARING:
                        L.i("初始化");
                        break;
                    case READY:
                        // READY starts the push and the elapsed-time ticker together.
                        startStreaming();
                        videoProgress();
                        L.i("准备中..");
                        break;
                    case CONNECTING:
                        L.i("已连接");
                        break;
                    case STREAMING:
                        // Once data flows, the retry budget is restored and any pending reconnect
                        // message is dropped so no extra restart fires.
                        reconnectCount = 0;
                        // The av packet had been sent.
                        if (ioErrorNotice != null) {
                            ioErrorNotice.setVisibility(View.GONE);
                        }
                        if (reconnectHandler != null) {
                            reconnectHandler.removeCallbacksAndMessages(null);
                        }
                        L.d("推流中");
                        break;
                    case SHUTDOWN:
                        L.d("已完成");
                        break;
                    case IOERROR:
                        // Network connect error.
                        if (ioErrorNotice != null) {
                            ioErrorNotice.setVisibility(View.VISIBLE);
                        }
                        // Schedules a retry 5000 ms later; the Wi-Fi diagnostics below are wrapped
                        // in a catch of Throwable so a failure while logging cannot stop the state
                        // handling.
                        reconnect(5000);
                        try {
                            WifiManager localWifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                            if (localWifiManager != null) {
                                String log = "      wifi速度 " + localWifiManager.getConnectionInfo().getLinkSpeed() + "Mbps" + "\n";
                                log += "      是否连接" + NetworkUtils.isConnected(mActivity) + "\n";
                                log += "      流开始时间 " + liveParam.getLiveStartTime() + "\n";
                                L.d("IOERROR" + " \n" + log);
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        break;
                    case AUDIO_RECORDING_FAIL:
                        toast("音频录制失败");
                        break;
                    case OPEN_CAMERA_FAIL:
                        toast("打开相机失败");
                        break;
                    case DISCONNECTED:
                        // Network connect error.
                        toast("断开连接");
                        break;
                    case UNAUTHORIZED_STREAMING_URL:
                        toast("推流地址错误");
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Items are matched by their label text in the switch, so changing a label in the array needs
     * the matching case changed too; the stats event appends the chosen label.
     */
    public void clickTopRightImage() {
        stats(CommonStats.直播_主播_更多);
        String[] content = {"分享", "重连"};
        PuItemSelectDialog.showDialog(mActivity, content, new PuItemSelectDialog.OnSelectedListener() {
            @Override
            public void onSelected(Context context, int position, String content) {
                switch (content) {
                    case "分享":
                        RestClient.commonApi().getShareInfo(BaseApplication.sid(), 7, liveParam.getCourseId())
                                .enqueue(new ShareCallback(LivePushActivity.this, CommonStats.直播_主播_更多_分享));
                        break;
                    case "重连":
                        // A delay of 0 fires at once, unless 10 attempts have already been used,
                        // in which case nothing is scheduled although the toast still shows.
                        reconnect(0);
                        if (ioErrorNotice != null) {
                            ioErrorNotice.setVisibility(View.GONE);
                        }
                        toast("正在重连..");
                        break;
                }
                stats(CommonStats.直播_主播_更多 + "_" + content);
            }
        });
    }

    /**
     * Same immediate reconnect as the menu item; hides the tapped view itself.
     */
    public void clickIoErrorNotice(View view) {
        reconnect(0);
        view.setVisibility(View.GONE);
    }

    /**
     * Returns true so the parent does not close the page; on confirm the stream is paused and the
     * user list uploaded before the presenter takes the live offline, and the null listener leaves
     * cancel with no action.
     */
    @Override
    public boolean onBackKeyInterrupt() {
        stats(CommonStats.直播_主播_返回);
        PuLiveBackDialog.showDialog(mActivity, true, "一大波观众正在路上，确定关闭直播？",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showProgressDialog();
                        if (mMediaStreamingManager != null) {
                            mMediaStreamingManager.pause();
                        }
                        uploadUserList();
                        presenter.liveOffline();
                    }
                }, null);
        return true;
    }

    @Override
    public void liveOfflineSuccess() {
        dismissProgressDialog();
        // The quit message is sent first, and the stop event and page exit follow after 1000 ms;
        // the posted event also reaches this class's own StopStreamingEvent subscriber.
        sendMessage(LiveMessageUtils.createOwnerQuitMessage(liveParam.getRoomId()), true);
        Utils.postDelayed(mActivity, 1000, new Runnable() {
            @Override
            public void run() {
                BusProvider.post(new CommonEvent.StopStreamingEvent());
                onPageBack();
            }
        });

    }

    @Override
    public void liveOfflineFail(String error) {
        // Undoes the pause made by the back dialog so the push carries on after a failed offline
        // call.
        dismissProgressDialog();
        if (mMediaStreamingManager != null) {
            mMediaStreamingManager.resume();
        }
        toast(error);
    }

    @Subscribe
    public void onEventMainThread(CommonEvent.SwitchCameraEvent event) {
        // Debounce: removing the pending switcher before posting it again means a burst of events
        // within 100 ms yields one camera switch.
        if (aspectFrameLayout != null && mSwitcher != null) {
            aspectFrameLayout.removeCallbacks(mSwitcher);
            aspectFrameLayout.postDelayed(mSwitcher, 100);
        }
    }

    @Subscribe
    public void onEventMainThread(CommonEvent.IsNeedFBEvent event) {
        // Exceptions from the filter change are printed and swallowed, and the flag stays flipped.
        try {
            mIsNeedFB = !mIsNeedFB;
            mMediaStreamingManager.setVideoFilterType(mIsNeedFB ? CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_BEAUTY
                    : CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_NONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void onEventMainThread(CommonEvent.UserLoginAnotherDeviceEvent event) {
        // The user info request runs first; teardown and the dialog happen only in onSuccess, and
        // a failed request leaves the push running.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RestClient.userInfoApi().getUserInfo(BaseApplication.sid(), BaseApplication.uidStr())
                        .enqueue(new PuCallback<GetUserInfoResult>(LivePushActivity.this) {
                            @Override
                            public void onSuccess(Response<GetUserInfoResult> response) {
                                try {
                                    // Pause before destroy, then the GL surface is told it is
                                    // gone; any exception is printed so the dialog still appears.
                                    if (mMediaStreamingManager != null && glSurfaceView != null) {
                                        mMediaStreamingManager.pause();
                                        mMediaStreamingManager.destroy();
                                        glSurfaceView.surfaceDestroyed(null);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // Not cancelable, so the user has to press the button, which
                                // leaves the page.
                                PuAlertDialog.showDialog(mActivity, "提示", "你的账号已在其他设备登录，直播已断开",
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                onPageBack();
                                            }
                                        }).setCancelable(false);
                            }

                            @Override
                            public void onFailure(String error) {
                            }
                        });
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the push paused in onPause; the receiver is registered on every resume and
        // unregistered in onPause, keeping the two balanced.
        if (mMediaStreamingManager != null) {
            mMediaStreamingManager.resume();
        }
        registerReceiver(changeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        Utils.requestLivePermissions(mActivity);
    }

    /**
     * On connect: hides the notice, picks a quality tier, reapplies the profile and starts
     * streaming; on disconnect it only shows the notice.
     */
    ConnectivityChangeReceiver changeReceiver = new ConnectivityChangeReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isConnected = NetworkUtils.isConnected(context);
            if (isConnected) {
                if (ioErrorNotice != null) {
                    ioErrorNotice.setVisibility(View.GONE);
                }
                if (streamingProfile == null) {
                    return;
                }
                if (mMediaStreamingManager == null) {
                    return;
                }
                // Off Wi-Fi the profile drops to LOW1 video and audio; on Wi-Fi it returns to the
                // LOW3 and LOW2 set in initLiveStream.
                if (!NetworkUtils.isWifiConnected(mActivity)) {
                    streamingProfile.setVideoQuality(StreamingProfile.VIDEO_QUALITY_LOW1).setAudioQuality(StreamingProfile.AUDIO_QUALITY_LOW1);
                } else {
                    streamingProfile.setVideoQuality(StreamingProfile.VIDEO_QUALITY_LOW3).setAudioQuality(StreamingProfile.AUDIO_QUALITY_LOW2);
                }
                mMediaStreamingManager.setStreamingProfile(streamingProfile);
                startStreaming();
                // 网络由wifi转移动网络
                if (!isAllowUseMobileData && !NetworkUtils.isWifiConnected(mActivity)) {
                    // Accepting sets the flag so later changes do not ask again; declining opens
                    // the same close-live dialog as the back key.
                    PuAlertDialog.showMobileDataNoticeDialog(mActivity, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            isAllowUseMobileData = true;
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onBackKeyInterrupt();
                        }
                    });
                }
                L.d("连接状态变化状态");
            } else {
                if (ioErrorNotice != null) {
                    ioErrorNotice.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the push and unregisters the receiver, mirroring onResume.
        if (mMediaStreamingManager != null) {
            mMediaStreamingManager.pause();
        }
        unregisterReceiver(changeReceiver);
    }

    private Runnable mSwitcher = new Runnable() {
        @Override
        public void run() {
            // The null check covers runs before initLiveStream has created the manager.
            if (mMediaStreamingManager == null) {
                return;
            }
            mMediaStreamingManager.switchCamera();
        }
    };

    @Subscribe
    public void onEventMainThread(CommonEvent.ReportWasReportedEvent event){
        // Events for other courses are ignored; the check compares the event's courseId with the
        // current live course.
        if (liveParam == null) {
            return;
        }
        if (!Utils.equals(event.courseId, liveParam.getCourseId())) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The owner-quit message goes out before the dialog, and the dialog's only way out
                // is the button, which stops streaming and leaves.
                sendMessage(LiveMessageUtils.createOwnerQuitMessage(liveParam.getRoomId()));
                PuAlertDialog dialog = new PuAlertDialog(mActivity).setTitle("提示").setDesc("您已被举报，直播已断开")
                        .setConfirmListener("点击关闭", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                BusProvider.post(new CommonEvent.StopStreamingEvent());
                                onPageBack();
                            }
                        });
                dialog.setCancelable(false);
                dialog.show();
            }
        });
    }

    /**
     * Each call starts a new thread so the UI-thread callers such as READY and the receiver do not
     * wait on startStreaming; it reads the manager at run time and skips when it is null.
     */
    public void startStreaming(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                L.d("\nstartStreaming  " + liveParam.getPublishRTMP());
                if (mMediaStreamingManager != null) {
                    mMediaStreamingManager.startStreaming();
                }
            }
        }).start();
    }

    @Subscribe
    public void onEventMainThread(CommonEvent.StopStreamingEvent event){
        // Pause, stop, destroy and surface teardown share one try, so a throw in any step skips
        // the rest, but onPageBack still runs.
        try {
            if (mMediaStreamingManager != null) {
                mMediaStreamingManager.pause();
                mMediaStreamingManager.stopStreaming();
                mMediaStreamingManager.destroy();
            }
            if (glSurfaceView != null) {
                glSurfaceView.surfaceDestroyed(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        onPageBack();
    }

    @Subscribe
    public void onEventMainThread(CommonEvent.NewMessageEvent event) {
        // Chat messages are handed to the parent's handler while this activity is subscribed.
        handleNewMessageEvent(event);
    }

    @Override
    protected void onDestroy() {
        // The flag is cleared and pending reconnects removed before super.onDestroy, so no queued
        // retry runs against a destroyed manager.
        isLiving = false;
        if (mMediaStreamingManager != null) {
            mMediaStreamingManager.pause();
            mMediaStreamingManager.destroy();
        }
        if (reconnectHandler != null) {
            reconnectHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * Reschedules itself first and then shows the time since start; liveStartTime is in seconds,
     * so a start 90 s ago gives spaceTime of 90000 ms for DateFormatUtils to format.
     */
    private Runnable mVideoProgressRunnable = new Runnable() {
        @Override
        public void run() {
            if (timeProgress == null) {
                return;
            }
            videoProgress();
            long spaceTime = System.currentTimeMillis() - (liveParam.getLiveStartTime() * 1000L);
            timeProgress.setText(DateFormatUtils.videoTimeLength(spaceTime));
        }
    };

    void videoProgress() {
        if (timeProgress != null && mVideoProgressRunnable != null) {
            // Removing before posting keeps one pending tick at most, so calling this again does
            // not speed the clock.
            timeProgress.removeCallbacks(mVideoProgressRunnable);
            timeProgress.postDelayed(mVideoProgressRunnable, 1000);                   // 每隔1000毫秒重复一次;
        }
    }

    private void reconnect(int delay) {
        if (reconnectHandler == null) {
            return;
        }
        // The cap stops scheduling after 10 attempts; removing earlier messages means only the
        // latest request is pending.
        if (reconnectCount >= 10) {
            return;
        }
        reconnectHandler.removeCallbacksAndMessages(null);
        reconnectHandler.sendMessageDelayed(reconnectHandler.obtainMessage(MESSAGE_ID_RECONNECTING), delay);
    }

    /**
     * Runs on the main looper. When offline it returns without counting. Otherwise it counts the
     * attempt and schedules the next one in 5000 ms before fetching, so attempts repeat until
     * STREAMING clears the queue or the cap is reached.
     */
    protected Handler reconnectHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (!NetworkUtils.isConnected(mActivity)) {
                return;
            }
            L.d("重连 " + liveParam.getPublishRTMP());
            reconnectCount++;
            reconnect(5000);

            // The course detail supplies the current publish address, which may differ from the
            // one the push started with.
            RestClient.courseApi().courseDetail(BaseApplication.sid(), liveParam.getCourseId())
                    .enqueue(new PuCallback<CourseDetailResult>(LivePushActivity.this) {
                        @Override
                        public void onSuccess(Response<CourseDetailResult> response) {
                            Course course = response.body().buildCourse();
                            // Every object used below is null-checked, so a response that arrives
                            // after teardown fields are cleared does nothing.
                            if (course != null && liveParam != null && streamingProfile != null && mMediaStreamingManager != null) {
                                L.d("重连 当前地址" + liveParam.getPublishRTMP());
                                try {
                                    // Both liveParam and the profile get the new address so later
                                    // logs and retries use it; a malformed address is only printed
                                    // and skips the restart.
                                    liveParam.setPublishRTMP(course.getColumnVideoInfo().getPublishRTMP());
                                    streamingProfile.setPublishUrl(course.getColumnVideoInfo().getPublishRTMP());
                                    mMediaStreamingManager.setStreamingProfile(streamingProfile);
                                    startStreaming();
                                } catch (URISyntaxException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
        }
    };

    @Subscribe
    public void onEventMainThread(CommonEvent.HyphenateLoginSuccessEvent event) {
        // Rejoins the chat room on the UI thread after the chat login succeeds.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initChatRoom();
            }
        });
        L.d("环信登录成功,重新加入聊天室(因为加入聊天室失败会重连) 推流");
    }

}
