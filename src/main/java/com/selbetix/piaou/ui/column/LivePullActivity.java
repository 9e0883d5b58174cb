/*
 * Viewer side of a live session: plays the stream from liveParam's RTMP address and adds the chat,
 * a mobile-data prompt, error toasts, a "more" menu and end-of-live handling to the inherited chat
 * screen. onCreate builds the presenter and views. Each onResume sets the stream path, starts
 * playback and registers the connectivity receiver. onPause pauses playback and unregisters the
 * receiver, and analytics page timing is paired across the two callbacks. The end of a live,
 * reported either through liveIsOver or through handOwnerQuit, is handled once: it posts a bus
 * event, adds a chat notice and closes the page after 3 seconds.
 */
package com.selbetix.piaou.ui.column;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.pili.pldroid.player.PLOnErrorListener;
import com.qiniu.pili.droid.streaming.widget.AspectFrameLayout;
import com.squareup.otto.Subscribe;
import com.tendcloud.tenddata.TCAgent;
import com.selbetix.piaou.BusProvider;
import com.selbetix.piaou.R;
import com.selbetix.piaou.event.CommonEvent;
import com.selbetix.piaou.receiver.ConnectivityChangeReceiver;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.ui.column.contract.LivePullContract;
import com.selbetix.piaou.ui.column.presenter.LivePullPresenter;
import com.selbetix.piaou.utils.L;
import com.selbetix.piaou.utils.LiveMessageUtils;
import com.selbetix.piaou.utils.NetworkUtils;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.utils.ViewUtils;
import com.selbetix.piaou.widget.LiveChatKeyBoard;
import com.selbetix.piaou.widget.dialog.PuAlertDialog;
import com.selbetix.piaou.widget.dialog.PuItemSelectDialog;
import com.selbetix.piaou.widget.video.PiaoyouVideoView;

public class LivePullActivity extends LiveChatActivity implements LivePullContract.View {

    private LivePullContract.Presenter presenter;
    PiaoyouVideoView mVideoView;

    /**
     * Once this is set, handOwnerQuit returns at once, so the end notice and the delayed close
     * happen only once.
     */
    boolean notifyLiveIsOver;
    ConnectivityChangeReceiver changeReceiver = new ConnectivityChangeReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // After the viewer has accepted mobile data, whether from the intent extra or from the
            // dialog, no further prompt is shown.
            if(isAllowUseMobileData) return;
            // The prompt appears only when a connection exists and it is not Wi-Fi.
            if (NetworkUtils.isConnected(context) && !NetworkUtils.isWifiConnected(mActivity)) {
                // notify user to use mobile data
                PuAlertDialog.showMobileDataNoticeDialog(mActivity, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isAllowUseMobileData = true;
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This reuses the back handling; if LiveChatKeyBoard.isSoftPop is set,
                        // that call only clears the flag and the page stays open.
                        LivePullActivity.this.onBackKeyInterrupt();
                    }
                });
            }
        }
    };
    /**
     * Seeded in onCreate from the EXTRA_ALLOW_USE_MOBILE_DATA extra, which defaults to false.
     */
    private boolean isAllowUseMobileData;

    AspectFrameLayout aspectFrameLayout;
    TextView timeProgress;
    View readFrameTimeoutView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen awake for as long as this window shows the stream.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_live_pull);
        isAllowUseMobileData = getIntent().getBooleanExtra("EXTRA_ALLOW_USE_MOBILE_DATA", false);
        // liveParam is inherited from the chat activity and is passed to the presenter as it
        // stands at this point.
        presenter = new LivePullPresenter(this, liveParam);
        initView();
    }

    void initView() {
        super.initToolbar();
        super.initEmoticonsKeyBoardBar();
        super.initRecyclerView();
        super.initChatRoom();
        back.setImageResource(R.drawable.svg_arrow_back_fff_24dp);
        topRightImage.setImageResource(R.drawable.ic_toolbar_more_white);
        mVideoView.init(true);
        initListener();
        aspectFrameLayout.setShowMode(AspectFrameLayout.SHOW_MODE.FULL);
        // Hands the chat keyboard to the video view.
        mVideoView.bindLivingKeyBoard(liveChatKeyBoard);
    }

    protected void initListener() {
        mVideoView.setOnErrorListener(new PLOnErrorListener() {
            @Override
            public boolean onError(int errorCode) {
                L.e("REST Error happened, errorCode = " + errorCode);
                // This flag only decides whether a toast is shown; the listener itself does not
                // reconnect.
                boolean isNeedReconnect = false;
                String text = "未知错误";
                switch (errorCode) {
                    case PLOnErrorListener.ERROR_CODE_OPEN_FAILED:
                        // A failed open also asks the presenter whether this course's live has
                        // ended, so the page can close if it has.
                        if (presenter != null && liveParam != null) {
                            presenter.checkLiveIsOver(liveParam.getCourseId());
                        }
                        text = "连接失败";
                        isNeedReconnect = true;
                        break;
                    case -4:
                        text = "连接失败.";
                        isNeedReconnect = true;
                        break;
                    case -2003:
                        // fall back to software decoding
                        if (mVideoView.getOptions() != null) {
                            // This changes the options only when they exist; the toast is shown
                            // either way.
                            mVideoView.getOptions().setInteger("mediacodec", 0);
                        }
                        text = "硬解码失败";
                        isNeedReconnect = true;
                        break;
                    // An IO error sets the text but leaves the flag false, so for this code no
                    // toast appears at all.
                    case PLOnErrorListener.ERROR_CODE_IO_ERROR:
                        text = "网络错误";
                        break;
                    // Any unlisted code shows the initial "未知错误" text.
                    default:
                        isNeedReconnect = true;
                        break;
                }
                if (isNeedReconnect) {
                    toast(text);
                }
                // Every error code is reported to the player as handled.
                return true;
            }
        });
    }

    public void clickTopRightImage() {
        stats(CommonStats.直播_观众_更多);
        PuItemSelectDialog.showDialog(mActivity, new String[]{"分享", "收藏", "举报"}, new PuItemSelectDialog.OnSelectedListener() {
            @Override
            public void onSelected(Context context, int position, String content) {
                // The switch compares the displayed labels, so they must match the strings in the
                // array above.
                switch (content) {
                    case "分享":
                        presenter.share();
                        break;
                    case "收藏":
                        presenter.columnCollect();
                        break;
                    case "举报":
                        PuItemSelectDialog.showReportDialog(mActivity, new PuItemSelectDialog.OnSelectedListener() {
                            @Override
                            public void onSelected(Context context, int position, String reportContent) {
                                // The report is sent only when ViewUtils.notLoginIntercept returns
                                // true.
                                if(!ViewUtils.notLoginIntercept(mActivity)) {
                                    return;
                                }
                                presenter.liveReport(reportContent);
                            }
                        });
                        break;
                }
                // The stat key is the base key plus "_" plus the label, for example the base key
                // followed by "_收藏". It is recorded for every choice, including report before that
                // dialog is answered.
                stats(CommonStats.直播_观众_更多 + "_" + content);
            }
        });
    }

    @Override
    public boolean onBackKeyInterrupt() {
        // While the soft keyboard flag is set, a back press only clears that static flag and the
        // page stays open.
        if (LiveChatKeyBoard.isSoftPop) {
            LiveChatKeyBoard.isSoftPop = false;
            return true;
        }
        stats(CommonStats.直播_观众_返回);
        onPageBack();
        // The back event is always consumed here; leaving goes through onPageBack.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mVideoView != null && liveParam != null) {
            // The path is set again on every resume, so playback restarts from the live source
            // after a pause.
            mVideoView.setVideoPath(liveParam.getLiveRTMP());
            mVideoView.start();
        }
        // Registered here and unregistered in onPause, so the prompt can appear only while the
        // page is in the foreground.
        registerReceiver(changeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // Page timing is started only for a non-empty course id; onPause applies the same test, so
        // start and end stay paired.
        if (liveParam != null && Utils.isNotEmpty(liveParam.getCourseId())) {
            TCAgent.onPageStart(this, "直播_" + liveParam.getCourseId());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mVideoView != null) {
            mVideoView.pause();
        }
        unregisterReceiver(changeReceiver);
        if (liveParam != null && Utils.isNotEmpty(liveParam.getCourseId())) {
            TCAgent.onPageEnd(this, "直播_" + liveParam.getCourseId());
        }
    }

    @Override
    protected void handOwnerQuit() {
        if (notifyLiveIsOver) {
            return;
        }
        notifyLiveIsOver = true;
        BusProvider.post(new CommonEvent.NotifyLiveIsOverEvent(liveParam.getCourseId()));
        if (liveChatAdapter != null && liveParam != null) {
            liveChatAdapter.addMessage(LiveMessageUtils.createOwnerQuitMessage(liveParam.getRoomId()));
        }
        // The page closes 3000 ms later, which leaves the quit message visible for that time.
        Utils.postDelayed(mActivity, 3000, new Runnable() {
            @Override
            public void run() {
                onPageBack();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Playback is stopped before the parent tears down the screen.
        if (mVideoView != null) {
            mVideoView.stopPlayback();
        }
        super.onDestroy();
    }

    @Override
    public void liveIsOver() {
        // The presenter's result goes through the same guarded path as an owner quit.
        handOwnerQuit();
    }

    @Subscribe
    public void onEventMainThread(final CommonEvent.NewMessageEvent newMessageEvent) {
        super.handleNewMessageEvent(newMessageEvent);
    }

    @Subscribe
    public void onEventMainThread(CommonEvent.HyphenateLoginSuccessEvent event) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Rejoining the chat room runs on the UI thread.
                initChatRoom();
            }
        });
        L.d("环信登录成功,重新加入聊天室(因为加入聊天室失败会重连) 拉流");
    }
}
