/*
 * Lists camera, storage and microphone permission rows. A row is marked selected when its
 * permission is granted, and tapping an unselected row requests that permission from the host
 * Activity. Results go to the Activity's own permission callback, so refreshState must be called
 * again from there for the rows to change. hasColumnPermission runs the same three checks without
 * creating a dialog.
 */
package com.selbetix.piaou.widget.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbetix.piaou.R;

/**
 * 权限申请弹窗
 */
public class PuColumnPermissionDialog extends Dialog {

    TextView confirm;

    private TextView cameraPermission;
    private TextView albumPermission;
    private TextView microphonePermission;

    /**
     * The context cast to Activity in the theme constructor. Passing a non-Activity context throws
     * ClassCastException there.
     */
    Activity activity;

    public PuColumnPermissionDialog(Context context) {
        this(context, R.style.CommonDialog);
    }

    protected PuColumnPermissionDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * layoutId is passed to Dialog as a theme resource; the one-argument constructor supplies
     * R.style.CommonDialog.
     */
    public PuColumnPermissionDialog(Context context, int layoutId) {
        super(context, layoutId);
        activity = (Activity)context;
        View mContentView = View.inflate(context, R.layout.dialog_column_permission, null);
        cameraPermission = mContentView.findViewById(R.id.camera_permission);
        albumPermission = mContentView.findViewById(R.id.album_permission);
        microphonePermission = mContentView.findViewById(R.id.microphone_permission);
        confirm = mContentView.findViewById(R.id.confirm);

        cameraPermission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A selected row means refreshState saw the permission granted, so tapping it does
                // not request again.
                if (cameraPermission.isSelected()) {
                    return;
                }
                // All three rows use request code 0, so the result callback cannot tell them apart
                // by code, only by the permission names.
                ActivityCompat.requestPermissions(activity, new String[] {Manifest.permission.CAMERA},0);
            }
        });
        albumPermission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (albumPermission.isSelected()) {
                    return;
                }
                ActivityCompat.requestPermissions(activity, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},0);
            }
        });
        microphonePermission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (microphonePermission.isSelected()) {
                    return;
                }
                ActivityCompat.requestPermissions(activity, new String[] {Manifest.permission.RECORD_AUDIO},0);
            }
        });
        // The default confirm action only dismisses; setConfirmListener replaces this listener
        // entirely.
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Runs once the views are found, so the rows show current grants before the first show.
        refreshState();

        setCancelable(true);
        setContentView(mContentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Dismisses first, then calls the caller's listener; a null listener makes confirm just close.
     * Returns this for chaining.
     */
    public PuColumnPermissionDialog setConfirmListener(final View.OnClickListener listener) {
        confirm.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        return this;
    }

    public void refreshState() {
        // Below API 23 permissions are granted at install, so nothing here runs: rows keep their
        // layout state and confirm's enabled state is left as inflated.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            confirm.setEnabled(true);
            if (ContextCompat.checkSelfPermission(this.getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                cameraPermission.setSelected(true);
            } else {
                cameraPermission.setSelected(false);
            }
            if (ContextCompat.checkSelfPermission(this.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                albumPermission.setSelected(true);
            } else {
                albumPermission.setSelected(false);
            }
            if (ContextCompat.checkSelfPermission(this.getContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                microphonePermission.setSelected(true);
            } else {
                microphonePermission.setSelected(false);
            }
        }
    }

    /**
     * Example: camera and microphone granted but storage denied gives false. Below API 23 it
     * always returns true.
     */
    public static boolean hasColumnPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            boolean camera = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
            boolean album = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            boolean microphone = ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
            return camera && album && microphone;
        }
        return true;
    }
}
