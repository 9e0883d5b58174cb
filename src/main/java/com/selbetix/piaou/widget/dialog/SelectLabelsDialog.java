/*
 * Shows a bottom-anchored single-wheel picker over a caller-supplied list of strings and hands the
 * chosen string to an OnEventListener when the done button is pressed. Callers fill it with
 * setData, may move the wheel to a matching value with setDefault, set wrap-around and label
 * truncation, and then call show. The two static helpers run that sequence for a numeric range or
 * for a string list.
 */
package com.selbetix.piaou.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.selbetix.piaou.R;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.widget.wheel.WheelView;
import com.selbetix.piaou.widget.wheel.adapter.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 用于标签或数字选择
 */
public class SelectLabelsDialog extends Dialog {


    private final int MSG_TIME_OUT = 80;
    private ProvinceAdapter pAdapter = null;
    private boolean flagAutoSelectDefault = true;

    private Map<String, List<String>> mCacheDatas;

    private String[] defaultSelect = new String[3];
    /**
     * Maximum characters shown per label before the rest becomes an ellipsis; it is read each time
     * a label is drawn, so it can be set before or after setData.
     */
    private int itemLength = 4;
    public WheelView countryWheel;
    private Context mContext;

    public SelectLabelsDialog(Context context) {
        super(context);
        mContext = context;
        initViews();
    }

    public SelectLabelsDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        initViews();
    }

    public SelectLabelsDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
        initViews();
    }

    private View rootView;

    /**
     * The wheel starts cyclic and empty; setData supplies the items.
     */
    private void initViews() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);

        rootView = LayoutInflater.from(mContext).inflate(R.layout.wheel_labels_layout, null);
        countryWheel = (WheelView) rootView.findViewById(R.id.wheel_view);
        countryWheel.setVisibleItems(3);
        pAdapter = new ProvinceAdapter(mContext);
        countryWheel.setViewAdapter(pAdapter);
        countryWheel.setCyclic(true);
        rootView.findViewById(R.id.btn_done).setOnClickListener(mClickListener);
    }

    @Override
    public void show() {
        super.show();
        setContentView(rootView);
        Window dialogWindow = getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Adds the ActionSheetDialogAnimation style to the window's enter and exit animations.
        dialogWindow.setWindowAnimations(R.style.ActionSheetDialogAnimation);
        dialogWindow.setGravity(Gravity.BOTTOM);
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View paramView) {
            if (paramView.getId() == R.id.btn_done) {
                // With an empty list, getItem returns an empty string, which is still passed to
                // the listener.
                String str = pAdapter.getItem(countryWheel.getCurrentItem());
                if (mOnEventListener != null) {
                    mOnEventListener.done(str);
                }
                dismiss();
            }
        }
    };

    /**
     * Replaces the items; null or empty input clears the wheel.
     */
    public void setData(List<String> items) {
        pAdapter.setItems(items);
    }

    public void setCyclic(boolean isCyclic) {
        if (countryWheel != null) {
            countryWheel.setCyclic(isCyclic);
        }
    }

    /**
     * Sets the label truncation length, not the wheel's visible row count, which stays at three.
     */
    public void setCWVisibleItems(int count) {
        itemLength = count;
    }

    /**
     * Moves the wheel to the first item equal to number by Utils.equals; with no match the
     * position is left unchanged. It searches only the items present now, so call it after
     * setData.
     */
    public void setDefault(String number) {
        if (countryWheel != null && pAdapter != null && pAdapter.provinceItems != null) {
            for (int i = 0; i < pAdapter.getItemsCount(); i++) {
                if (Utils.equals(number, pAdapter.provinceItems.get(i))) {
                    countryWheel.setCurrentItem(i);
                    break;
                }
            }
        }
    }

    private OnEventListener mOnEventListener;

    public void setOnEventListener(OnEventListener listener) {
        this.mOnEventListener = listener;
    }

    // 回调interface
    public interface OnEventListener {
        public void done(String province);
    }

    private class ProvinceAdapter extends AbstractWheelTextAdapter {

        List<String> provinceItems = new ArrayList<String>();

        protected ProvinceAdapter(Context context) {
            super(context);
        }

        /**
         * addAll copies the elements, so later changes to the caller's list do not reach the
         * wheel.
         */
        public void setItems(List<String> items) {
            if (items != null && items.size() != 0) {
                provinceItems.clear();
                provinceItems.addAll(items);
                notifyDataInvalidatedEvent();
            } else {
                provinceItems.clear();
                notifyDataInvalidatedEvent();
                return;
            }
        }

        public String getItem(int index) {
            if (index >= 0 && index < provinceItems.size()) {
                return provinceItems.get(index);
            }
            return "";
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            return super.getItem(index, cachedView, parent);
        }

        @Override
        public int getItemsCount() {
            return provinceItems.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            // Cuts the label at itemLength: with the default 4, ABCDEF shows as ABCD…, while
            // showStrSelectDialog raises the limit to 15.
            StringBuilder sb = new StringBuilder(provinceItems.get(index));
            if (sb.length() > itemLength) sb.replace(itemLength, sb.length(), "…");
            return sb.toString();
        }
    }

    /**
     * Lists startNum up to but not including endNum as strings. For start 1, end 5 and current 3,
     * the wheel shows 1 to 4 with 3 selected at index 2. A current value outside the range leaves
     * the wheel at its initial position, and startNum >= endNum gives an empty wheel. The soft
     * keyboard is hidden first and the wheel does not wrap.
     */
    public static void showNumberSelectDialog(Activity activity, int startNum, int endNum, int currentNum, OnEventListener onEventListener) {
        Utils.hideSoftInput(activity);
        List<String> numbers = new ArrayList<>(endNum);
        for (int i = startNum; i < endNum; i++) {
            numbers.add(String.valueOf(i));
        }

        SelectLabelsDialog dialog = new SelectLabelsDialog(activity);
        dialog.setData(numbers);
        dialog.setDefault(String.valueOf(currentNum));
        dialog.setCyclic(false);
        dialog.setOnEventListener(onEventListener);
        dialog.show();
    }

    /**
     * Truncates labels at 15 characters, selects the entry equal to currentString if there is one,
     * and turns off wrap-around.
     */
    public static void showStrSelectDialog(Activity activity, List<String> list, String currentString, OnEventListener onEventListener) {
        SelectLabelsDialog dialog = new SelectLabelsDialog(activity);
        dialog.setCWVisibleItems(15);
        dialog.setData(list);
        dialog.setDefault(currentString);
        dialog.setCyclic(false);
        dialog.setOnEventListener(onEventListener);
        dialog.show();
    }


}
