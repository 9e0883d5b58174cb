/*
 * Shows the server's update notes and then downloads or links to the new version. showDialog first
 * resets the force-update preference and compares versions. Only when TextTools.compareVersion
 * reports an update does it build the dialog from the first entry of result.data. setData fills in
 * the text and attaches confirm and cancel handlers; each handler closes the dialog, calls the
 * given listener and records a stats event. A forced update hides the cancel button, blocks
 * cancelling, and sets the force-update preference back to true.
 */
package com.selbetix.piaou.widget.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbetix.piaou.R;
import com.selbetix.piaou.net.result.LatestVersionResult;
import com.selbetix.piaou.service.VersionUpdateService;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.storage.pref.CommonPreferences;
import com.selbetix.piaou.ui.main.MainActivity;
import com.selbetix.piaou.utils.TextTools;
import com.selbetix.piaou.utils.UITools;

public class PuVersionUpdateDialog extends Dialog {
	private TextView textView = null;
	View confirm = null;
	View cancel = null;
	/**
	 * True when the dialog is created from MainActivity; it decides which pair of stats events the
	 * buttons record.
	 */
	boolean isFromMainActivity = false;

	public PuVersionUpdateDialog(Context context, int theme) {
		super(context, theme);
		View layout = View.inflate(context, R.layout.dialog_version_update, null);
		textView = (TextView)layout.findViewById(R.id.text);
		confirm = layout.findViewById(R.id.confirm);
		cancel = layout.findViewById(R.id.cancel);
		setCancelable(true);
		setContentView(layout, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}
	
	protected PuVersionUpdateDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public PuVersionUpdateDialog(Context context) {
		this(context, R.style.CommonDialog);
		// Only this constructor sets the flag. The theme constructor leaves it false, so the
		// buttons then record the second pair of events.
		isFromMainActivity = context instanceof MainActivity;
	}

	public void setData(String msg, final View.OnClickListener onClickListener, final View.OnClickListener cancelListener) {
		textView.setText(msg);
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog closes before the callback runs; the stats event is recorded after
				// the callback returns.
				dismiss();
				if(onClickListener != null) {
					onClickListener.onClick(v);
				}
				if(isFromMainActivity) {
					CommonStats.stats(confirm.getContext(),CommonStats.版本更新对话框_立即更新);
				}else {
					CommonStats.stats(confirm.getContext(),CommonStats.关于票友_版本更新_立即更新);
				}
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if(cancelListener != null) {
					cancelListener.onClick(v);
				}
				if(isFromMainActivity) {
					CommonStats.stats(confirm.getContext(),CommonStats.版本更新对话框_取消);
				}else {
					CommonStats.stats(confirm.getContext(),CommonStats.关于票友_版本更新_暂不更新);
				}
			}
		});
	}

	public static void showDialog(final Activity mActivity, LatestVersionResult result) {
		// The flag is cleared on every call, so it is true afterwards only if this check showed a
		// forced update dialog.
		CommonPreferences.getInstance().setIsNeedForceUpdate(false);
		if (TextTools.compareVersion(mActivity, result)) {
			// Drops the first eight characters of the server version string and keeps the rest as
			// the version name. substring throws if the string is shorter than eight characters.
			final String finalServerVersionName = result.data.get(0).version.substring(8);
			final Uri finalUpdateUri = Uri.parse(result.data.get(0).updateURL);
			PuVersionUpdateDialog updateDialog = new PuVersionUpdateDialog(mActivity);
			updateDialog.setData(result.data.get(0).info, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)  //6.0以上
					{
						// Each permission counts as granted unless it is reported as denied. The
						// check runs only on Android 6.0 and later, where runtime permissions
						// apply.
						boolean writeGranted = ContextCompat.checkSelfPermission(mActivity,Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED;
						boolean readGranted = ContextCompat.checkSelfPermission(mActivity,Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED;
						if (!writeGranted || !readGranted) {
							UITools.showToast(mActivity, "无读写手机磁盘权限");
							// Without storage access, the update URL is opened in another app in a
							// new task instead of being downloaded through VersionUpdateService.
							Intent intent = new Intent(Intent.ACTION_VIEW, finalUpdateUri);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							mActivity.startActivity(intent);
							return;
						}
					}
					VersionUpdateService.start(v.getContext(), finalUpdateUri, finalServerVersionName);
				}
			}, null);
			if(result.data.get(0).isforce == 1) {  //1强制
				// INVISIBLE hides the cancel button but keeps its space in the layout. With
				// setCancelable(false) the back key no longer closes the dialog, which leaves
				// confirm as the only visible way to close it.
				updateDialog.cancel.setVisibility(View.INVISIBLE);
				updateDialog.setCancelable(false);
				CommonPreferences.getInstance().setIsNeedForceUpdate(true);
			}
			updateDialog.show();
		}
	}
}
