/*
 * Shows one chat image full screen, either straight from a local file or after downloading the
 * message's attachment through the Hyphenate chat client. onCreate reads the paths and the message
 * id from the intent extras. initView then picks the source: an existing local file is displayed
 * at once, and otherwise a non-empty remote path starts downloadImage, which drives a spinner
 * dialog from the message status callback. A tap closes the page, and a long press offers to copy
 * the local file into a folder on external storage. If a download finished, a back press returns
 * RESULT_OK to the caller.
 */
package com.selbetix.piaou.ui.chat;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.util.EMLog;
import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.utils.DeviceTool;
import com.selbetix.piaou.utils.FileUtils;
import com.selbetix.piaou.utils.ImageDisplayWrapper;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.widget.dialog.PuItemSelectDialog;
import com.selbetix.piaou.widget.photoview.PhotoView;
import com.selbetix.piaou.widget.photoview.PhotoViewAttacher;

import java.io.File;

public class ShowChatImageActivity extends BaseActivity {
	private static final String TAG = "ShowBigImage";
	/**
	 * Spinner dialog created in downloadImage; it stays null when the image is shown from a local
	 * file.
	 */
	ProgressDialog downloadPD;
	public static final String EXTRA_REMOTE_PATH = "EXTRA_REMOTE_PATH";
	public static final String EXTRA_LOCAL_FILE_PATH = "EXTRA_LOCAL_FILE_PATH";
	public static final String EXTRA_SECRET = "EXTRA_SECRET";
	public static final String EXTRA_MESSAGE_ID = "EXTRA_MESSAGE_ID";
	private String remotePath;
	/**
	 * Set on the UI thread after a successful download, so that onBackPressed can report
	 * RESULT_OK.
	 */
	private boolean isDownloaded;
	private String localFilePath;
	private String messageId;
	/**
	 * Message whose status callback was set for the download, kept so onDestroy can detach the
	 * callback.
	 */
	private EMMessage downloadMessage;
	@BindView(R.id.image)
	PhotoView imageView;

	@Override
	protected void onCreate(Bundle bundle) {
		// The window feature and fullscreen flags are requested before super.onCreate and
		// setContentView, because window features must be requested before any content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(bundle);
		setContentView(R.layout.activity_show_chat_image);
		toolbar.setNavi(R.drawable.svg_arrow_back_fff_24dp)
			   .setBackgroundColor(Color.TRANSPARENT);
		toolbar.setBottomLineColor(Color.TRANSPARENT);

		// EXTRA_SECRET is not read here; only the remote path, the local path and the message id
		// are used.
		remotePath = getIntent().getExtras().getString(EXTRA_REMOTE_PATH);
		localFilePath = getIntent().getExtras().getString(EXTRA_LOCAL_FILE_PATH);
		messageId = getIntent().getExtras().getString(EXTRA_MESSAGE_ID);

		initView();
	}

	private void initView(){
		// The local file wins over the remote path. With neither, a toast is shown and the method
		// returns before the listeners are attached, so the hidden view gets no tap or long-press
		// handling.
		if(Utils.isNotEmpty(localFilePath) && new File(localFilePath).exists()){
			ImageDisplayWrapper.displayPreviewImage(imageView, Uri.fromFile(new File(localFilePath)));
		}else if(Utils.isNotEmpty(remotePath)){
			downloadImage();
		}else{
			toast(R.string.could_not_display_picture);
			imageView.setVisibility(View.GONE);
			return;
		}
		imageView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
			@Override
			public void onViewTap(View view, float x, float y) {
				if(view.getContext() instanceof BaseActivity){
					((BaseActivity)view.getContext()).onPageBack();
				}
			}
		});
		imageView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Saving is offered only while the local file exists, which covers both a file
				// present at start and one completed by downloadImage.
				if(!Utils.isEmpty(localFilePath) && new File(localFilePath).exists()) {
					PuItemSelectDialog.showDialog(mActivity, new String[]{"保存"},
							new PuItemSelectDialog.OnSelectedListener() {
								@Override
								public void onSelected(Context context, int position, String text) {
									try {
										// The timestamp in the name keeps repeated saves from
										// overwriting each other. When storage is not mounted,
										// buildSdcardPath returns an empty string and the name
										// stands alone as a relative path.
										String path = buildSdcardPath() + "PIAOU_" + System.currentTimeMillis() + ".jpg";
										FileUtils.copy(localFilePath, path);
										DeviceTool.refreshSystemAblum(mActivity, new File(path));
										toast(R.string.save_success);
									} catch (Exception e) {
										e.printStackTrace();
										toast(R.string.save_failed);
									}
								}
							});
				}else{
					toast(R.string.could_not_display_picture);
				}
				// Returning true consumes the long press, so the view does not also treat it as a
				// normal click.
				return true;
			}
		});
	}

	/**
	 * Shows a spinner that ignores outside touches, then asks the chat manager to download the
	 * attachment of the message with messageId, reporting through an EMCallBack set as that
	 * message's status callback.
	 */
	private void downloadImage(){
		String desc = getResources().getString(R.string.Download_the_pictures);
		downloadPD = new ProgressDialog(this);
		downloadPD.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		downloadPD.setCanceledOnTouchOutside(false);
		downloadPD.setMessage(desc);
		downloadPD.show();

		File file = new File(localFilePath);
		// The temp file sits beside the target: for /a/b/img.jpg it is /a/b/temp_img.jpg.
		String path = file.getParent() + "/temp_" + file.getName();
		final String tempPath = path;
		EMCallBack callback = new EMCallBack() {
			@Override
			public void onSuccess() {
				// Callbacks can arrive after the user has left. Each one returns early when the
				// activity is finishing, and the posted runnables check again because finishing
				// can begin between posting and running.
				if(isFinishing()){
					return;
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The temp file is moved onto the final path before display, so the view
						// and the later long-press save both use localFilePath.
						new File(tempPath).renameTo(new File(localFilePath));
						ImageDisplayWrapper.displayPreviewImage(imageView, Uri.fromFile(new File(localFilePath)));
						isDownloaded = true;
						if(isFinishing()){
							return;
						}
						if (downloadPD != null)
							downloadPD.dismiss();
					}
				});
			}

			@Override
			public void onError(int error, final String msg) {
				if(isFinishing()){
					return;
				}
				EMLog.e(TAG, "offline file transfer error:" + msg);
				// Any partial temp file is removed before the error is reported.
				File file = new File(tempPath);
				if (file.exists() && file.isFile())
					file.delete();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(isFinishing()){
							return;
						}
						toast(R.string.image_loading_failed);
						downloadPD.dismiss();
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {
				if(isFinishing()){
					return;
				}
				EMLog.d(TAG, "Progress: "+progress);
				// The text is read on the callback thread and joined on the UI thread; for
				// progress 42 the message becomes the text followed by "42%".
				final String downloadingText = getResources().getString(R.string.Download_the_pictures_new);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(isFinishing()){
							return;
						}
						downloadPD.setMessage(downloadingText + progress + "%");
					}
				});

			}
		};

		// The callback is attached to the stored message before downloadAttachment starts the
		// transfer.
		EMMessage emMessage = EMClient.getInstance().chatManager().getMessage(messageId);
		emMessage.setMessageStatusCallback(callback);
		downloadMessage = emMessage;
		EMClient.getInstance().chatManager().downloadAttachment(emMessage);


	}

	@Override
	protected void onDestroy() {
		// Detaching the callback stops the chat client from calling back into this destroyed
		// activity while a download is still running.
		if (downloadMessage != null) {
			downloadMessage.setMessageStatusCallback(null);
			downloadMessage = null;
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		if (isDownloaded) {
			setResult(RESULT_OK);
		}
		onPageBack();
	}

	@Override
	public void onPageBack() {
		finish();
		// Calling overridePendingTransition right after finish replaces the default exit animation
		// with the fade animations.
		overridePendingTransition(R.anim.fade_right_in, R.anim.fade_right_out);
	}

	/**
	 * Returns the piaou folder on external storage with a trailing separator, creating it if it is
	 * absent, or an empty string when storage is not mounted.
	 */
	private String buildSdcardPath(){
		String savePath = "";
		String storageState = Environment.getExternalStorageState();
		if (storageState.equals(Environment.MEDIA_MOUNTED)) {
			savePath = Environment.getExternalStorageDirectory().toString() + File.separator + "piaou" + File.separator;
			File destDir = new File(savePath);
			if(!destDir.exists()){
				destDir.mkdirs();
			}
		}
		return savePath;
	}
}
