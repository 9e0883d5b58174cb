/*
 * Reformats the text of an EditText into groups of four characters separated by single spaces
 * after each edit, then puts the cursor at the end. The watcher's own setText fires
 * afterTextChanged again, so a flag makes that nested call return at once.
 */
package com.selbetix.piaou.widget.listener;

import android.text.Editable;
import android.widget.EditText;

/**
 * 每隔4个字符加空白，银行卡号格式
 */
public class BankNumberTextWatcher extends BaseTextWatcher {

    private EditText inputEdit;
    /**
     * Set just before the watcher calls setText, so the nested callback that setText causes is
     * skipped, and that callback clears the flag.
     */
    private boolean shouldStopChange = false;

    public BankNumberTextWatcher(EditText inputEdit) {
        super();
        this.inputEdit = inputEdit;
        shouldStopChange = false;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (shouldStopChange) {
            shouldStopChange = false;
            return;
        }
        shouldStopChange = true;
        // Every space is removed before regrouping, including spaces the user typed.
        String str = s.toString().trim().replaceAll(" ", "");
        int strLen = str.length();
        StringBuilder formatSb = new StringBuilder();
        for (int i = 0; i < strLen; i++) {
            formatSb.append(str.charAt(i));
            int point_number = 4;
            // No space is added after the last character, so "12345678" becomes "1234 5678" and
            // not "1234 5678 ".
            if ((i + 1) % point_number == 0 && i != strLen - 1) {
                formatSb.append(" ");
            }
        }
        int formatLen = formatSb.length();
        inputEdit.setText(formatSb.toString());
        try {
            inputEdit.setSelection(formatLen);
        } catch (Throwable t) {
        }
    }
}
