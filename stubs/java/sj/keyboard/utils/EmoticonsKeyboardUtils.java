/*
 * Stand-in for XhsEmoticonsKeyboard 2.0.x (com.github.w446108264, JitPack only, not served): helpers for the soft keyboard (open, close, a delete key press)
 * and the remembered soft keyboard height.
 */
package sj.keyboard.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class EmoticonsKeyboardUtils {
    private static final String PREFS = "sj_keyboard";
    private static final String KEY_HEIGHT = "def_keyboard_height";
    private static final int DEF_HEIGHT_DP = 240;

    public static void openSoftKeyboard(EditText et) {
        if (et == null) return;
        et.setFocusable(true);
        et.setFocusableInTouchMode(true);
        et.requestFocus();
        InputMethodManager imm = (InputMethodManager) et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(et, 0);
    }

    public static void closeSoftKeyboard(Context context) {
        if (!(context instanceof Activity)) return;
        Activity activity = (Activity) context;
        View focus = activity.getCurrentFocus();
        View target = focus != null ? focus : activity.getWindow().getDecorView();
        closeSoftKeyboard(target);
    }

    public static void closeSoftKeyboard(View view) {
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** Presses the delete key in the field, removing the character (or emoticon span) before the cursor. */
    public static void delClick(EditText editText) {
        editText.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        editText.onKeyUp(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
    }

    /** The last measured soft keyboard height, or 240dp before any was measured. */
    public static int getDefKeyboardHeight(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        return prefs.getInt(KEY_HEIGHT, dip2px(context, DEF_HEIGHT_DP));
    }

    public static void setDefKeyboardHeight(Context context, int height) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(KEY_HEIGHT, height).apply();
    }

    public static int dip2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
