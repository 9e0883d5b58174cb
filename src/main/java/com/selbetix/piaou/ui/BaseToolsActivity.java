/*
 * Activity base offering shared UI helpers: one reused toast, a lazily created progress dialog, an
 * empty-list placeholder toggle, a cached page tag, and a back-key path with a slide-out
 * animation. Back presses go through onBackKeyInterrupt first, so a subclass can consume them;
 * otherwise they end in onPageBack. On destroy it detaches this activity's views from
 * InputMethodManager by reflection, dismisses the dialog and drops its view references.
 */
package com.selbetix.piaou.ui;

import android.content.Context;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.selbetix.piaou.R;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.utils.L;
import com.selbetix.piaou.utils.ReqGenerate;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.widget.dialog.PuProgressDialog;
import com.selbetix.piaou.widget.toolbar.PuToolBar;

import java.lang.reflect.Field;
import java.util.List;

public abstract class BaseToolsActivity extends AppCompatActivity {
    protected static final int FIRST_PAGE = 1;
    public PuToolBar toolbar;
    protected View emptyText;
    protected PuProgressDialog dialog;
    public View cover;
    private String pageTag;
    /**
     * Reused by every toast call; each later message sets new text on this one instance.
     */
    Toast toast;

    @Override
    protected void onDestroy() {
        // Runs before the fields are cleared and before super.onDestroy, while this context can
        // still be matched against the views held by InputMethodManager.
        fixInputMethodManagerLeak(this);
        dismissProgressDialog();
        toolbar = null;
        emptyText = null;
        dialog = null;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true here consumes the back key without finishing; otherwise onPageBack
            // finishes the activity, and the key is reported as handled either way.
            if (onBackKeyInterrupt()) {
                return true;
            }
            onPageBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void toast(final CharSequence text) {
        // Posted to the UI thread so it can be called from background callbacks; null or empty
        // text shows nothing.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (text == null || text.length() == 0) return;
                if (toast == null) {
                    toast = Toast.makeText(BaseToolsActivity.this, text, Toast.LENGTH_SHORT);
                }
                toast.setText(text);
                toast.show();
            }
        });
    }

    public void toastDebug(CharSequence text) {
    }

    public void toast(int id) {
        toast(getString(id));
    }

    public void showProgressDialog() {
        showProgressDialog(false);
    }

    /**
     * The dialog is created once and reused; cancelable is applied again on every show.
     */
    public void showProgressDialog(boolean cancelable) {
        if (dialog == null) {
            dialog = new PuProgressDialog(this);
        }
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    public void dismissProgressDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void onPageBack() {
        L.d("onPageBack " + this.getClass().getSimpleName());
        finish();
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }

    public String getPageTag() {
        // Built once from the class name and then cached for the life of this instance.
        if (Utils.isNull(pageTag)) {
            pageTag = ReqGenerate.genPageTag(getClass().getName());
        }
        return pageTag;
    }

    public void handleEmptyView(List list) {
        if (emptyText != null) {
            if (Utils.isEmpty(list)) {
                emptyText.setVisibility(View.VISIBLE);
            } else {
                emptyText.setVisibility(View.GONE);
            }
        }
    }

    public PuToolBar getToolbar() {
        return toolbar;
    }

    @Override
    public boolean isFinishing() {
        // Also reports true once the activity is destroyed, on API 17 and above where isDestroyed
        // exists, so callbacks arriving after destruction see it as finishing.
        return super.isFinishing() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && super.isDestroyed();
    }

    public void showFail(String message) {
        dismissProgressDialog();
        toast(message);
    }

    /**
     * Scans the three view fields that InputMethodManager keeps, and sets each one to null when it
     * holds a view whose context is destContext, so the manager no longer references this
     * activity's views. Each field is tried separately; a missing or inaccessible field is printed
     * and skipped.
     */
    public static void fixInputMethodManagerLeak(Context destContext) {
        if (destContext == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) destContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }

        String[] arr = new String[]{"mCurRootView", "mServedView", "mNextServedView"};
        Field f;
        Object obj_get;
        for (String param : arr) {
            try {
                f = imm.getClass().getDeclaredField(param);
                if (!f.isAccessible()) {
                    f.setAccessible(true);
                }
                obj_get = f.get(imm);
                if (obj_get != null && obj_get instanceof View) {
                    View v_get = (View) obj_get;
                    if (v_get.getContext() == destContext) {
                        f.set(imm, null);
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    public void stats(String key) {
        CommonStats.stats(this, key);
    }

    public boolean onBackKeyInterrupt() {
        return false;
    }

    protected void startStrictMode() {
    }
}
