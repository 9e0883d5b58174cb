/*
 * Limits a numeric EditText to a set number of integer and decimal digits. beforeTextChanged saves
 * the text before each edit. onTextChanged reports the text without spaces to an optional
 * listener. When either part is too long, it posts a Runnable that restores the saved text and
 * puts the cursor at its end.
 */
package com.selbetix.piaou.widget.listener;

import android.widget.EditText;

/**
 * 文本改变，判断数字位数及小数点的显示位数
 */
public class NumberTextWatcher extends BaseTextWatcher {

    private EditText inputEdit;
    private CharSequence beforeText;
    private ChangeNumberListener changeNumberListener;

    private int integerLength;//整数位
    private int decimalLength;//小数位

    public NumberTextWatcher(EditText inputEdit, int integerLength, int decimalLength) {
        this.inputEdit = inputEdit;
        this.integerLength = integerLength;
        this.decimalLength = decimalLength;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Copies the text, so later changes to the Editable do not alter what is restored.
        beforeText = new String(s.toString());
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String str = s.toString().trim().replaceAll(" ", "");
        // The listener is told of every change, including one that is rolled back just below.
        if (changeNumberListener != null) {
            changeNumberListener.onChangeNumberListener(str);
        }
        boolean digitFlag = true;
        // A trailing "." skips both checks, so "12345." passes even when integerLength is 4.
        if (str.contains(".")) {
            if (!str.endsWith(".")) {
                // With 2 integer digits and 2 decimal digits allowed, "123.4" fails on the integer
                // part and "1.234" on the decimal part.
                if (str.split("\\.")[0].length() > integerLength) {//设置几位数
                    digitFlag = false;
                }
                if (str.split("\\.")[1].length() > decimalLength) {//设置几位小数
                    digitFlag = false;
                }
            }
        } else {
            if (str.length() > integerLength) {
                digitFlag = false;
            }
        }
        if (!digitFlag) {
            final CharSequence restoreText = beforeText;
            // The restore runs later on the view's thread, after the current change has been
            // dispatched. Its setText calls this watcher again.
            inputEdit.post(new Runnable() {
                @Override
                public void run() {
                    inputEdit.setText(restoreText);
                    try {
                        inputEdit.setSelection(restoreText.length());
                    } catch (Exception e) {
                        // If the cursor cannot be placed at the full length, it is placed one
                        // character earlier.
                        inputEdit.setSelection(restoreText.length() - 1);
                    }
                }
            });
        }
    }

    public void setChangeNumberListener(ChangeNumberListener changeNumberListener) {
        this.changeNumberListener = changeNumberListener;
    }

    public interface ChangeNumberListener {
        void onChangeNumberListener(String str);
    }
}
