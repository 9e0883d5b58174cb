package com.selbetix.piaou.widget.listener;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Empty implementation, so subclasses override only the text callbacks they need.
 */
public class BaseTextWatcher implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
