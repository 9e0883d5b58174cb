/*
 * The keyboard variant finishes the hosting Activity when the back key is pressed. It also
 * finishes the Activity when the soft keyboard closes while it is the only thing shown. In effect
 * the screen exists only while input is open. Both paths cast mContext to Activity, so the view
 * must be created with an Activity context or a ClassCastException follows.
 */
package com.selbetix.piaou.widget;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.selbetix.piaou.R;
import com.selbetix.piaou.widget.listener.BaseTextWatcher;

import sj.keyboard.XhsEmoticonsKeyBoard;

public class CommonKeyBoard extends XhsEmoticonsKeyBoard {

    public CommonKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        // After any text change, the send button is shown and multimedia hidden; only the send
        // button's background reflects whether the text is empty.
        mEtChat.addTextChangedListener(new BaseTextWatcher()  {

            @Override
            public void afterTextChanged(Editable s) {
                mBtnMultimedia.setVisibility(GONE);
                mBtnSend.setVisibility(VISIBLE);
                if(!TextUtils.isEmpty(s)) {
                    mBtnSend.setBackgroundResource(R.drawable.btn_send_bg);
                } else {
                    mBtnSend.setBackgroundResource(R.drawable.btn_send_bg_disable);
                }
            }
        });
    }

    @Override
    public void OnSoftPop(int height) {
        super.OnSoftPop(height);
    }

    @Override
    public void OnSoftClose() {
        // Finishes only when nothing but the soft keyboard was up; with a function panel open,
        // closing the keyboard just goes on to the base handling.
        if (mLyKvml.isOnlyShowSoftKeyboard()) {
            ((Activity)mContext).finish();
        }
        super.OnSoftClose();
    }

    @Override
    public void onBackKeyClick() {
        ((Activity)mContext).finish();
    }

    /**
     * Restores an empty hint and single-line input after the base reset.
     */
    @Override
    public void reset() {
        super.reset();
        mEtChat.setHint("");
        mEtChat.setMaxLines(1);
    }

    @Override
    protected void inflateKeyboardBar() {
        mInflater.inflate(R.layout.view_comment_keyboard2, this);
    }
}
