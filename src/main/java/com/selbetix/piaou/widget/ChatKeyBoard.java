/*
 * The class customizes the XhsEmoticonsKeyBoard base class with its own bar layout. It shows
 * either the send button or the multimedia button depending on whether the input is empty. It also
 * keeps the voice/text toggle icon in step with which input mode is visible. The base class calls
 * the overridden hooks; this class only changes layouts, icons and visibilities.
 */
package com.selbetix.piaou.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.selbetix.piaou.R;

import sj.keyboard.XhsEmoticonsKeyBoard;
import sj.keyboard.utils.EmoticonsKeyboardUtils;

public class ChatKeyBoard extends XhsEmoticonsKeyBoard {

    public ChatKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void inflateKeyboardBar() {
        // Inflated straight into this view, so the bar's children become direct descendants that
        // the base class can find.
        mInflater.inflate(R.layout.view_chat_keyboard_xhs, this);
    }

    @Override
    protected void initEditView() {
        // The first touch on an unfocused input makes it focusable. Returning false lets the
        // EditText's normal touch handling still run, placing the cursor and raising the keyboard.
        mEtChat.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (!mEtChat.isFocused()) {
                    mEtChat.setFocusable(true);
                    mEtChat.setFocusableInTouchMode(true);
                }
                return false;
            }
        });

        mEtChat.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1,
                    int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Non-empty text swaps the multimedia button for the send button; clearing the
                // text swaps them back.
                if(!TextUtils.isEmpty(s)){
                    mBtnSend.setVisibility(VISIBLE);
                    mBtnMultimedia.setVisibility(GONE);
                    mBtnSend.setBackgroundResource(R.drawable.bg_commit_button);
                } else {
                    mBtnMultimedia.setVisibility(VISIBLE);
                    mBtnSend.setVisibility(GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();

        if (i == R.id.btn_voice_or_text) {
            // When the text row is visible, the bar switches to voice and shows the keyboard icon
            // for switching back. Otherwise it switches to text, shows the voice icon and opens
            // the soft keyboard.
            if (mRlInput.isShown()) {
                mBtnVoiceOrText.setImageResource(R.drawable.svg_keyboard_red_24dp);
                showVoice();
            } else {
                showText();
                mBtnVoiceOrText.setImageResource(R.drawable.svg_voice_switch_red_24dp);
                EmoticonsKeyboardUtils.openSoftKeyboard(mEtChat);
            }
        } else if (i == R.id.btn_face) {
            // -1 and -2 are the function-panel keys handed to the base class; the same codes come
            // back through onFuncChange.
            toggleFuncView(-1);
        } else if (i == R.id.btn_multimedia) {
            toggleFuncView(-2);
        }

    }


    @Override
    public void onFuncChange(int codeInt) {
        // Both branches set the same mood icon, so the face button looks the same whichever panel
        // code arrives.
        if (-1 == codeInt) {
            mBtnFace.setImageResource(R.drawable.svg_mood_red_24dp);
        } else {
            mBtnFace.setImageResource(R.drawable.svg_mood_red_24dp);
        }
    }

    @Override
    protected void checkVoice() {
        // The base class sets the voice button's visibility first; the toggle icon is then chosen
        // from that result.
        super.checkVoice();
        if (mBtnVoice.isShown()) {
            mBtnVoiceOrText.setImageResource(R.drawable.svg_keyboard_red_24dp);
        } else {
            mBtnVoiceOrText.setImageResource(R.drawable.svg_voice_switch_red_24dp);
        }
    }

    @Override
    public void reset() {
        super.reset();
        mBtnFace.setImageResource(R.drawable.svg_mood_red_24dp);
    }
}
