/*
 * Downloads the attachment of a chat file message and then opens it. onCreate takes the
 * EMFileMessageBody parcel from the "msgbody" extra, adds a share-secret header when the body has
 * a secret, and downloads from the remote url to the body's local url. Progress updates the bar.
 * On success the file opens through the chat library's FileUtils and the page closes. On failure
 * any partial file is deleted, the error text is shown appended to a failure message, and the page
 * closes.
 */
package com.selbetix.piaou.ui.chat;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ProgressBar;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.util.FileUtils;
import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ShowNormalFileActivity extends BaseActivity {

	private File file;
	private ProgressBar progressBar;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_normal_file);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		EMFileMessageBody fileMessageBody = getIntent().getParcelableExtra("msgbody");
		// file points at the download target, so onSuccess opens, and onError deletes, the same
		// path the download wrote to.
		file = new File(fileMessageBody.getLocalUrl());
		Map<String, String> headers = new HashMap<>();
		if(!TextUtils.isEmpty(fileMessageBody.getSecret())){
			headers.put("share-secret", fileMessageBody.getSecret());
		}
		EMClient.getInstance().chatManager().downloadFile(fileMessageBody.getRemoteUrl(), fileMessageBody.getLocalUrl(), headers, new EMCallBack() {

			@Override
			public void onSuccess() {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						FileUtils.openFile(file, mActivity);
						finish();
					}
				});
			}

			@Override
			public void onProgress(final int progress, String status) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						progressBar.setProgress(progress);
					}
				});

			}

			@Override
			public void onError(int i, final String s) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (file != null && file.exists() && file.isFile()) {
							file.delete();
						}
						String msg = getResources().getString(R.string.Failed_to_download_file);
						toast(msg + s);
						finish();
					}
				});
			}
		});
	}
}
