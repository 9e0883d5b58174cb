/*
 * Formats a phone number as it is typed into the shape "xxx xxxx xxxx", with separators at indexes
 * 3 and 8. The EditText is rewritten only when the formatted text differs, and the cursor is then
 * moved to follow the edit. Any exception is printed and ignored.
 */
package com.selbetix.piaou.widget.listener;

import android.widget.EditText;

/**
 * 手机号码格式化显示
 */
public class FormatPhoneTextWatcher extends BaseTextWatcher {

    private EditText inputEdit;

    public FormatPhoneTextWatcher(EditText inputEdit) {
        super();
        this.inputEdit = inputEdit;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            if (s == null || s.length() == 0) return;
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < s.length(); i++) {
                // Spaces are dropped except at indexes 3 and 8 of the input, where they are kept
                // as separators.
                if (i != 3 && i != 8 && s.charAt(i) == ' ') {
                    continue;
                } else {
                    sb.append(s.charAt(i));
                    // When the fourth or ninth character is not a space, a space is inserted
                    // before it, so typing "1381" gives "138 1".
                    if ((sb.length() == 4 || sb.length() == 9) && sb.charAt(sb.length() - 1)
                            != ' ') {
                        sb.insert(sb.length() - 1, ' ');
                    }
                }
            }
            // The nested call caused by setText sees text that is already formatted, so this check
            // ends the repetition.
            if (!sb.toString().equals(s.toString())) {
                // Typing "1381" gives start=3 and before=0; sb.charAt(3) is the inserted space, so
                // index becomes 5, after the "1". When a space is deleted, the cursor moves back
                // over it instead.
                int index = start + 1;
                if (sb.charAt(start) == ' ') {
                    if (before == 0) {
                        index++;
                    } else {
                        index--;
                    }
                } else {
                    if (before == 1) {
                        index--;
                    }
                }
                inputEdit.setText(sb.toString());
                inputEdit.setSelection(index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
