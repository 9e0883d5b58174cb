/*
 * Shows and hides the soft keyboard for given views through the system InputMethodManager,
 * skipping null views and doing nothing when the manager is missing.
 */
package com.selbetix.piaou.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 输入法管理
 */
public final class KeyBoardUtils {

    //显示软键盘
    public static void show(Context context, View edit) {

        if (edit == null) {
            return;
        }

        // "input_method"--->输入法
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view is asked to show input, a forced keyboard toggle is also sent, and focus is
        // then moved to the view.
        if (imm != null) {
            imm.showSoftInput(edit, InputMethodManager.SHOW_FORCED);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            edit.requestFocus();
        }
    }

    //隐藏软键盘
    public static void hide(Context context, View edit) {

        if (edit == null) {
            return;
        }

        // Exceptions from the service lookup or from the hide call are printed and swallowed.
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //隐藏软键盘
    public static void hide(Context context, View... edits) {

        // Each non-null view loses focus before the keyboard for its window is hidden. A call with
        // a single view resolves to the fixed-arity hide above, which does not clear focus.
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

            for (View edit : edits) {
                if (edit != null) {
                    edit.clearFocus();
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
