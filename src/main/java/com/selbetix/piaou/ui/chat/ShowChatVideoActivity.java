/*
 * Plays a chat video full screen. onCreate reads the local path, remote path and secret from the
 * intent. An existing local file plays at once; otherwise a remote path that is neither empty nor
 * the text "null" is downloaded through the chat client, with an optional share-secret header, and
 * played when the download finishes. Playback starts once prepared and restarts on completion. A
 * tap on the content view stops playback and closes the page after a short delay. onDestroy nulls
 * the loading views, and the download callbacks check for that before touching the UI.
 */
package com.selbetix.piaou.ui.chat;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import butterknife.BindView;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.util.PathUtil;
import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ShowChatVideoActivity extends BaseActivity {
	public static final String EXTRA_REMOTE_PATH = "EXTRA_REMOTE_PATH";
	public static final String EXTRA_LOCAL_FILE_PATH = "EXTRA_LOCAL_FILE_PATH";
	public static final String EXTRA_SECRET = "EXTRA_SECRET";

	/**
	 * Being static, the flag makes the exit hint toast appear once per process rather than once
	 * per activity.
	 */
	private static boolean isExistNoticed;

	private String localFilePath;
	private String secret;
	private String remotePath;

	@BindView(R.id.loading_layout)
	RelativeLayout loadingLayout;
	@BindView(R.id.progressBar)
	ProgressBar progressBar;
	@BindView(R.id.video_view)
	VideoView videoView;
	@BindView(R.id.content_view)
	View contentView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_video);

		localFilePath = getIntent().getStringExtra(EXTRA_LOCAL_FILE_PATH);
		remotePath = getIntent().getStringExtra(EXTRA_REMOTE_PATH);
		secret = getIntent().getStringExtra(EXTRA_SECRET);

		if(localFilePath != null && new File(localFilePath).exists()){
			showLocalVideo(localFilePath);
		}else if(!TextUtils.isEmpty(remotePath) && !remotePath.equals("null")){
			Map<String, String> headers = new HashMap<>();
			if(!TextUtils.isEmpty(secret)){
				headers.put("share-secret", secret);
			}
			downloadVideo(remotePath, headers);
		}
	}

	/**
	 * 根据远程地址生成本地视频存储路径
	 */
	public String getLocalFilePath(String remotePath) {
		// Builds <video dir>/<last path segment>.mp4; for a remote path ending in abc#1 this gives
		// <video dir>/abc_1.mp4. replaceAll runs over the whole path, so a '#' anywhere, including
		// in the directory, becomes '_'.
		String localPath;
		if (remotePath.contains("/")) {
			localPath = PathUtil.getInstance().getVideoPath().getAbsolutePath() + "/"
					+ remotePath.substring(remotePath.lastIndexOf("/") + 1) + ".mp4";
		} else {
			localPath = PathUtil.getInstance().getVideoPath().getAbsolutePath() + "/" + remotePath + ".mp4";
		}

		return localPath.replaceAll("#", "_");
	}

	/**
	 * 播放本地视频
	 */
	private void showLocalVideo(final String localPath) {
		videoView.setVisibility(View.VISIBLE);

		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				toast(R.string.unable_to_play_video);
				// Returning false lets VideoView go on with its own default error handling after
				// the toast.
				return false;
			}
		});

		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				// 循环播放
				videoView.resume();
				if (!isExistNoticed) {
					isExistNoticed = true;
					toast(R.string.gently_press_the_exit);
				}
			}
		});

		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				videoView.start();
			}
		});

		contentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				videoView.stopPlayback();
				contentView.postDelayed(new Runnable() {
					@Override
					public void run() {
						onPageBack();
					}
				}, 500);
			}
		});
		// The URI is set after every listener is registered, so onPrepared is in place when
		// preparation completes.
		videoView.setVideoURI(Uri.parse(localPath));
	}

	@Override
	protected void onDestroy() {
		// stopPlayback releases the player. The nulled views make late download callbacks return
		// without touching the UI, since they test loadingLayout and progressBar for null.
		super.onDestroy();
		if(videoView != null){
			videoView.stopPlayback();
		}
		contentView = null;
		loadingLayout = null;
		progressBar = null;
	}

	/**
	 * 从服务器下载视频
	 */
	private void downloadVideo(String remoteUrl, Map<String, String> headers){
		// With no local path from the intent, one is derived from the remote url. If that file is
		// already there from an earlier download, it plays without downloading again.
		if(TextUtils.isEmpty(localFilePath)){
			localFilePath = getLocalFilePath(remoteUrl);
		}
		File file = new File(localFilePath);
		if(file.exists()){
			showLocalVideo(localFilePath);
		}else{
			loadingLayout.setVisibility(View.VISIBLE);

			EMCallBack callBack = new EMCallBack() {
				@Override
				public void onSuccess() {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (loadingLayout == null) {
								return;
							}
							loadingLayout.setVisibility(View.GONE);
							progressBar.setProgress(0);
							showLocalVideo(localFilePath);
						}
					});
				}

				@Override
				public void onProgress(final int progress, String status) {
					Log.d("ease", "video progress:" + progress);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (progressBar == null) {
								return;
							}
							progressBar.setProgress(progress);
						}
					});
				}

				@Override
				public void onError(int error, String msg) {
					Log.e("###", "offline file transfer error:" + msg);
					// The partial file is deleted so the next visit's existence check does not
					// mistake it for a finished download and try to play it.
					File file = new File(localFilePath);
					if(file.exists())
						file.delete();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (loadingLayout == null) {
								return;
							}
							loadingLayout.setVisibility(View.GONE);
							toast(R.string.unable_to_play_video);
						}
					});
				}
			};

			// The download writes straight to localFilePath using the given headers, and each
			// callback posts its UI work through runOnUiThread.
			EMClient.getInstance().chatManager().downloadFile(remoteUrl, localFilePath, headers, callBack);
		}
	}

	@Override
	public void onBackPressed() {
		onPageBack();
	}
}
