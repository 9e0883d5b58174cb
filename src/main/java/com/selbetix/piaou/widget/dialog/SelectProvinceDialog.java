/*
 * Shows a bottom-anchored dialog with one wheel of labels and reports the chosen label to a
 * listener when the done button is pressed. Construction runs initViews, which loads labels from
 * the prov_cities.txt asset into mCacheDatas, inflates the layout and gives those labels to a
 * LabelAdapter on the wheel. setDefault looks the wanted text up in mCacheDatas to position the
 * wheel. show() then attaches the inflated view and sets up the window. showDialog chains these
 * calls for an Activity.
 */
package com.selbetix.piaou.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.selbetix.piaou.R;
import com.selbetix.piaou.widget.wheel.WheelView;
import com.selbetix.piaou.widget.wheel.adapter.AbstractWheelTextAdapter;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class SelectProvinceDialog extends Dialog {

    private Context mContext;

    private View rootView;

    private WheelView countryWheel;

    private LabelAdapter pAdapter = null;

    /**
     * Filled once by autoLoadDatas and kept as the list setDefault searches; it stays null if the
     * asset could not be read.
     */
    private List<String> mCacheDatas;

    private void initViews() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);

        // Runs before the adapter is built, so mCacheDatas already holds the asset labels when
        // setItems copies them.
        autoLoadDatas();

        LayoutInflater inflater = LayoutInflater.from(mContext);
        rootView = inflater.inflate(R.layout.wheel_labels_layout, null);

        countryWheel = (WheelView) rootView.findViewById(R.id.wheel_view);

        countryWheel.setVisibleItems(3);

        pAdapter = new LabelAdapter(mContext);
        pAdapter.setItems(mCacheDatas);
        countryWheel.setViewAdapter(pAdapter);
        countryWheel.setCyclic(true);

        rootView.findViewById(R.id.btn_done).setOnClickListener(mClickListener);
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Reads the label at the wheel's current position; getItem gives "" if that position
            // is outside the list, and the dialog closes whether or not a listener is set.
            if (v.getId() == R.id.btn_done) {
                String time = pAdapter.getItem(countryWheel.getCurrentItem());
                if (mOnEventListener != null)
                    mOnEventListener.done(time);
                dismiss();
            }
        }
    };

    @Override
    public void show() {
        super.show();

        // The inflated view is attached here, on every show, after the base show call; the window
        // then fills the width, wraps its height, sits at the bottom with a white background and
        // uses the action-sheet animation.
        setContentView(rootView);
        Window window = this.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.ActionSheetDialogAnimation);
        window.setGravity(Gravity.BOTTOM);
    }

    public SelectProvinceDialog(Context context) {
        super(context);
        mContext = context;
        initViews();
    }

    public SelectProvinceDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        initViews();
    }

    public SelectProvinceDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
        initViews();
    }

    /**
     * Replaces only the adapter's copy of the labels; mCacheDatas is left as loaded, so setDefault
     * still searches the asset list.
     */
    public void setData(List<String> labels) {
        pAdapter.setItems(labels);
    }

    public void setCyclic(boolean cyclic) {
        if (countryWheel != null)
            countryWheel.setCyclic(cyclic);
    }

    public void setDefault(String text) {
        if (mCacheDatas != null && pAdapter != null && text != null) {
            // indexOf gives -1 when text is not in the list, and that value goes to the wheel as
            // is.
            countryWheel.setCurrentItem(mCacheDatas.indexOf(text));
        }
    }

    /**
     * Returns the cached list if it is already loaded; otherwise reads the asset line by line and
     * keeps the first comma-separated field of each non-empty line, so "A,B,C" adds "A".
     */
    private List<String> autoLoadDatas() {
        if (mCacheDatas != null)
            return mCacheDatas;

        try {
            InputStream is = mContext.getResources().getAssets().open("prov_cities.txt");
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);
            mCacheDatas = new ArrayList<String>();
            String line;
            while ((line = br.readLine()) != null) {
                if (line.length() > 0) {
                    String[] vs = line.split(",");
                    // A line of only commas, such as ",", splits to an empty array and adds
                    // nothing.
                    if (vs.length > 0)
                        mCacheDatas.add(vs[0]);
                }
            }
            br.close();
            isr.close();
            is.close();
            return mCacheDatas;
        } catch (Exception e) {
            // Any read or open failure is printed and the method falls through to return null.
            e.printStackTrace();
        }
        return null;

    }

    public void setOnEventListener(OnEventListener listener) {
        mOnEventListener = listener;
    }

    /**
     * Holds its own copy of the labels, so later changes to the list passed to setItems do not
     * reach the wheel.
     */
    private class LabelAdapter extends AbstractWheelTextAdapter {

        List<String> provinceItems = new ArrayList<String>();

        LabelAdapter(Context context) {
            super(context);
        }

        /**
         * Null or empty input clears the list; in both branches the wheel is told its data changed
         * so it redraws.
         */
        public void setItems(List<String> items) {
            if (items == null || items.size() == 0) {
                provinceItems.clear();
                notifyDataInvalidatedEvent();
                return;
            }
            provinceItems.clear();
            provinceItems.addAll(items);
            notifyDataInvalidatedEvent();
        }

        public String getItem(int index) {
            if (index >= 0 && index < provinceItems.size())
                return provinceItems.get(index);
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

        /**
         * Labels longer than four characters are cut to four plus an ellipsis, so "ABCDEF" shows
         * as "ABCD…"; getItem(int) still returns the full label.
         */
        @Override
        protected CharSequence getItemText(int index) {
            StringBuilder text = new StringBuilder(provinceItems.get(index));
            if (text.length() > 4)
                text.replace(4, text.length(), "…");
            return text.toString();
        }
    }

    private OnEventListener mOnEventListener;

    public interface OnEventListener {
        void done(String time);
    }

    /**
     * Turns cyclic scrolling off and selects the given text before show, so the wheel opens on
     * that label.
     */
    public static void showDialog(Activity activity, String text, OnEventListener listener) {
        SelectProvinceDialog dialog = new SelectProvinceDialog(activity);
        dialog.setCyclic(false);
        dialog.setDefault(text);
        dialog.setOnEventListener(listener);
        dialog.show();
    }
}
