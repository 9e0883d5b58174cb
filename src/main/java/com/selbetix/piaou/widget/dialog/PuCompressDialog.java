/*
 * A file-compression progress dialog with a 0 to 100 progress bar and a stop button whose click
 * listener comes from the caller. setProgress and setOnClickStopListener update the views when
 * they exist; otherwise they only store the values in fields.
 */
package com.selbetix.piaou.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.selbetix.piaou.R;

/**
 * 压缩文件提示Dialog
 */
public class PuCompressDialog extends Dialog {
    //加载圈
    private ProgressBar mPbLoading;
    //停止加载
    private ImageView mIvStop;
    //视图创建前设置的进度
    private int mProgress;
    //停止监听
    private View.OnClickListener mListener;
    //内容View
    private View mContentView;

    public PuCompressDialog(Context context) {
        this(context, R.style.CommonDialog);

    }

    protected PuCompressDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * mProgress and mListener are read here, and still hold their defaults (0 and null) because no
     * setter can run before construction ends. Later values arrive through the setters.
     */
    public PuCompressDialog(Context context, int theme) {
        super(context, theme);
        mContentView = View.inflate(context, R.layout.layout_compress_progress, null);
        mIvStop = (ImageView) mContentView.findViewById(R.id.joiner_iv_stop);
        mPbLoading = (ProgressBar) mContentView.findViewById(R.id.joiner_pb_loading);

        // With a max of 100, progress reads as a percentage: setProgress(45) fills 45% of the bar.
        // ProgressBar clamps values outside 0 to 100.
        mPbLoading.setMax(100);

        mPbLoading.setProgress(mProgress);
        mIvStop.setOnClickListener(mListener);
        setCancelable(true);
        setContentView(mContentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
    }

    /**
     * 设置点击停止压缩监听事件
     *
     * @param listener 停止监听
     */
    public void setOnClickStopListener(View.OnClickListener listener) {
        // The listener is stored in both branches. The view is updated only when it exists, which
        // is not the case after the protected constructor.
        if (mIvStop == null) {
            mListener = listener;
        } else {
            mListener = listener;
            mIvStop.setOnClickListener(listener);
        }
    }

    /**
     * 设置加载的进度
     *
     * @param progress 进度
     */
    public void setProgress(int progress) {
        // Without a bar, as after the protected constructor, the value is only kept in mProgress;
        // with a bar it is applied at once and mProgress is left unchanged.
        if (mPbLoading == null) {
            mProgress = progress;
        } else {
            mPbLoading.setProgress(progress);
        }
    }

}
