/*
 * Screen with an emoticon keyboard for typing a reply, which hands the typed text back to its
 * caller as an activity result. Pressing send returns the text under ExtraCode.EXTRA_CONTENT with
 * RESULT_OK. Back, the back key and a tap on the content area all leave through onPageBack. Text
 * still in the field when the screen is destroyed is kept in the static defaultText and put back
 * into the field the next time the screen opens. The field emoticonsKeyBoard is set by
 * KeyboardActivity_ViewBinding, so the binding must have run before initEmoticonsKeyBoardBar uses
 * it.
 */
package com.selbetix.piaou.ui.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.selbetix.piaou.ExtraCode;
import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.utils.KeyBoardUtils;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.utils.ViewUtils;
import com.selbetix.piaou.utils.keyboard.SimpleCommonUtils;
import com.selbetix.piaou.widget.CommonKeyBoard;

public class KeyboardActivity extends BaseActivity {

    public static final String EXTRA_REPLY_TAG = "EXTRA_REPLY_TAG";
    public static final String EXTRA_REPLY_NAME = "EXTRA_REPLY_NAME";
    /**
     * Draft shared by every instance: onDestroy writes it and initEmoticonsKeyBoardBar reads it,
     * so unsent text carries over to the next opening.
     */
    public static String defaultText = "";

    CommonKeyBoard emoticonsKeyBoard;

    /**
     * KeyboardActivity_ViewBinding calls this on a click on R.id.content. It resets the keyboard
     * panel and then leaves the same way as back.
     */
    void clickContent() {
        emoticonsKeyBoard.reset();
        onPageBack();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keyboard);
        initEmoticonsKeyBoardBar();
    }

    private void initEmoticonsKeyBoardBar() {
        SimpleCommonUtils.initEmoticonsEditText(emoticonsKeyBoard.getEtChat());
        emoticonsKeyBoard.setAdapter(SimpleCommonUtils.getCommonAdapter(mActivity, emoticonsKeyBoard.getEtChat()));

        //监听发送事件
        emoticonsKeyBoard.getBtnSend().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = Utils.text(emoticonsKeyBoard.getEtChat());
                // An empty message is ignored, and the screen stays open.
                if (TextUtils.isEmpty(text))
                    return;
                // Clearing the field before finish means onDestroy stores an empty draft, so text
                // that was already sent does not come back next time.
                emoticonsKeyBoard.getEtChat().setText("");

                Intent intent = new Intent();
                intent.putExtra(ExtraCode.EXTRA_CONTENT, text);
                setResult(Activity.RESULT_OK, intent);
                finish();
                overridePendingTransition(R.anim.fade_right_in, R.anim.fade_right_out);
            }
        });

        if (Utils.isNotEmpty(defaultText)) {
            emoticonsKeyBoard.getEtChat().setText(defaultText);
            ViewUtils.setEditTextSelectionToEnd(emoticonsKeyBoard.getEtChat());
        }

        // The soft keyboard is shown after 500 ms. The null check covers the case where unbind has
        // already cleared the field before the delayed task runs.
        Utils.postDelayed(mActivity, 500, new Runnable() {
            @Override
            public void run() {
                if (emoticonsKeyBoard != null)
                    KeyBoardUtils.show(mActivity, emoticonsKeyBoard.getEtChat());
            }
        });
        String replyName = getIntent().getStringExtra(EXTRA_REPLY_NAME);
        if (Utils.isNotEmpty(replyName)) {
            // The hint is the tag extra joined directly with the reply name. For example, a tag of
            // "Reply " and the name "Ann" give the hint "Reply Ann".
            emoticonsKeyBoard.getEtChat().setHint(getIntent().getStringExtra(EXTRA_REPLY_TAG) + replyName);
        }
    }

    @Override
    public void onPageBack() {
        // RESULT_CANCELED is set explicitly only when the field is empty. Non-empty text is not
        // returned here; onDestroy keeps it as the draft instead.
        if (emoticonsKeyBoard != null) {
            String content = Utils.text(emoticonsKeyBoard.getEtChat());
            if (Utils.isEmpty(content)) {
                setResult(Activity.RESULT_CANCELED);
            }
        }
        finish();
        overridePendingTransition(R.anim.fade_right_in, R.anim.fade_right_out);
    }

    @Override
    protected void onDestroy() {
        // Saves whatever is left in the field as the draft for the next opening.
        if (emoticonsKeyBoard != null && emoticonsKeyBoard.getEtChat() != null) {
            defaultText = Utils.text(emoticonsKeyBoard.getEtChat());
        }
        super.onDestroy();
    }

    @Override
    public boolean onBackKeyInterrupt() {
        // The back key takes the same exit path and animation as onPageBack.
        onPageBack();
        return true;
    }
}
