/*
 * Shows a bottom-anchored dialog with two linked wheels, one for a province and one for a city in
 * it, and reports the pair to an OnEventListener when the done button is pressed. Province-to-city
 * data is read once from the prov_cities.txt asset into a cached ordered map, and both wheel
 * adapters read from that map. Calling setData fills the province wheel. A delayed handler message
 * then selects the first province and loads its cities. Each finished scroll of the province wheel
 * reloads the city wheel the same way. The dialog must be built on a thread with a Looper, because
 * its Handler binds to the constructing thread.
 */
package com.selbetix.piaou.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.transaction.TransactionFilterActivity;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.widget.wheel.OnWheelScrollListener;
import com.selbetix.piaou.widget.wheel.WheelView;
import com.selbetix.piaou.widget.wheel.adapter.AbstractWheelTextAdapter;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SelectAreaFilterDialog extends Dialog {

    private WheelView countryWheel;

    /**
     * Delay in milliseconds before the posted 0x1001 and 0x1002 messages select the first row
     * after an adapter refresh.
     */
    private final int MSG_TIME_OUT = 80;
    private ProvinceAdapter pAdapter = null;
    private CityAdapter cAdapter = null;
    /**
     * Gates the delayed first-row selection in both adapters' update methods; nothing in this
     * class sets it to false.
     */
    private boolean flagAutoSelectDefault = true;

    /**
     * Maps each province name to its row from the asset file, a list that starts with the province
     * itself followed by its cities. It is null until the first load.
     */
    private Map<String, List<String>> mCacheDatas;

    private String[] defaultSelect = new String[3];
    private WheelView cityWheel;
    private Context mContext;

    // 回调interface
    public interface OnEventListener {
        public void done(String province, String city);
    }

    public SelectAreaFilterDialog(Context context) {
        super(context);
        mContext = context;
        initViews();
    }

    public SelectAreaFilterDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        initViews();
    }

    public SelectAreaFilterDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
        initViews();
    }

    private View rootView;

    /**
     * Builds the wheels once per instance. The province wheel is cyclic and drives the city wheel
     * through proListener, while the city wheel's cyclic mode is set later for each province. Data
     * is loaded here, but the province wheel stays empty until setData calls pAdapter.update.
     */
    private void initViews() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);

        rootView = LayoutInflater.from(mContext).inflate(R.layout.wheel_cities_layout, null);
        countryWheel = (WheelView) rootView.findViewById(R.id.country);
        countryWheel.setVisibleItems(3);
        pAdapter = new ProvinceAdapter(mContext);
        countryWheel.setViewAdapter(pAdapter);
        countryWheel.addScrollingListener(proListener);
        countryWheel.setCyclic(true);

        cityWheel = (WheelView) rootView.findViewById(R.id.city);
        cityWheel.setVisibleItems(3);
        cAdapter = new CityAdapter(mContext);
        cityWheel.setViewAdapter(cAdapter);
        rootView.findViewById(R.id.btn_done).setOnClickListener(mClickListener);
        autoLoadDatas();
    }

    @Override
    public void show() {
        super.show();
        // The content view is set only after super.show. The window is then made full width and
        // content height, pinned to the bottom, on a white background.
        setContentView(rootView);
        Window dialogWindow = getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        // Clearing these two flags lets the window take focus and work with the input method; the
        // soft keyboard is then asked to be visible.
        dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.BOTTOM);
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View paramView) {
            if (paramView.getId() == R.id.btn_done) {
                // getItem returns an empty string for an out-of-range index, so neither value is
                // null here and city.equals cannot throw.
                String province = pAdapter.getItem(countryWheel.getCurrentItem());
                String city = cAdapter.getItem(cityWheel.getCurrentItem());
                // Each city list starts with the province's own name, so picking that first row,
                // or the 全国 row, reports the province with an empty city. Example: for row
                // P,C1,C2, picking C1 gives done(P, C1), while picking P gives done(P, "").
                if (province != null && (province.equals(city) || city.equals("全国"))) {
                    if (mOnEventListener != null) {
                        mOnEventListener.done(province, "");
                    }
                } else {
                    if (mOnEventListener != null) {
                        mOnEventListener.done(province, city);
                    }
                }
                // The dialog closes even when no listener is set.
                dismiss();
            }
        }
    };

    /**
     * Stores up to three leading values in defaultSelect and ignores any extra ones, then rebuilds
     * the province wheel; this call is what first fills the wheels.
     */
    public void setData(String... areas) {
        if (areas != null) {
            if (areas.length > 0) defaultSelect[0] = areas[0];
            if (areas.length > 1) defaultSelect[1] = areas[1];
            if (areas.length > 2) defaultSelect[2] = areas[2];
        }
        pAdapter.update();
    }

    //省（key）-----》市（List<String>）
    private Map<String, List<String>> autoLoadDatas() {
        // Returns the cached map when present. Otherwise it parses the asset line by line: each
        // non-empty trimmed line is keyed by its first comma field, and the whole split array is
        // kept as the value. LinkedHashMap keeps file order for the province wheel, and a repeated
        // first field replaces the earlier list but keeps its earlier position. Returns null when
        // opening or reading fails.
        if (mCacheDatas != null) {
            return mCacheDatas;
        }
        try {
            InputStream inputStream = mContext.getResources().getAssets().open("prov_cities.txt");
            InputStreamReader reader = new InputStreamReader(inputStream);
            BufferedReader mBufferedReader = new BufferedReader(reader);
            String line;
            mCacheDatas = new LinkedHashMap<String, List<String>>();
            while ((line = mBufferedReader.readLine()) != null) {
                if (line.length() > 0) {
                    String[] datas = Utils.trim(line).split(",");
                    if (datas.length > 0) {
                        // Arrays.asList gives a fixed-size view of the split array, so the stored
                        // list cannot grow or shrink.
                        List<String> list = Arrays.asList(datas);
                        mCacheDatas.put(datas[0], list);
                    }
                }
            }

            // When the dialog is hosted by TransactionFilterActivity, the 全国 entry is dropped from
            // the province list.
            if (mContext instanceof TransactionFilterActivity) {
                mCacheDatas.remove("全国");
            }

            mBufferedReader.close();
            reader.close();
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return mCacheDatas;
    }

    private OnEventListener mOnEventListener;

    public void setOnEventListener(OnEventListener listener) {
        this.mOnEventListener = listener;
    }

    /**
     * Each time the province wheel stops, the city wheel is refilled for the province now centred
     * and reset to its first row. It wraps around only when there are more than three cities, the
     * number of visible rows.
     */
    private OnWheelScrollListener proListener = new OnWheelScrollListener() {

        @Override
        public void onScrollingStarted(WheelView wheel) {
        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            cAdapter.update(pAdapter.getItem(wheel.getCurrentItem()));
            if (cAdapter.getItemsCount() > 0) {
                if (cAdapter.getItemsCount() > 3) {
                    cityWheel.setCyclic(true);
                } else {
                    cityWheel.setCyclic(false);
                }
                cityWheel.setCurrentItem(0);
            }
        }
    };

    /**
     * Province wheel items: the cached map's keys in file order.
     */
    private class ProvinceAdapter extends AbstractWheelTextAdapter {

        List<String> provinceItems = new ArrayList<String>();

        protected ProvinceAdapter(Context context) {
            super(context);
        }

        /**
         * Rebuilds the list from the cached map. With no data it only signals a change and
         * schedules nothing. Otherwise it posts 0x1001, which after MSG_TIME_OUT selects row 0 and
         * loads that province's cities.
         */
        public void update() {
            provinceItems.clear();
            Map<String, List<String>> cacheCitys = autoLoadDatas();
            if (cacheCitys != null && cacheCitys.size() != 0) {
                provinceItems.addAll(cacheCitys.keySet());
                notifyDataInvalidatedEvent();
            } else {
                notifyDataChangedEvent();
                return;
            }
            if (!flagAutoSelectDefault) {
                return;
            }

            Message msg = mHandler.obtainMessage();
            msg.what = 0x1001;
            msg.obj = 0;
            mHandler.sendMessageDelayed(msg, MSG_TIME_OUT);
        }

        /**
         * Out-of-range indexes, including any index on an empty list, yield an empty string
         * instead of throwing.
         */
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
            // Labels longer than four characters are cut to four plus an ellipsis: ABCDEF shows as
            // ABCD….
            StringBuilder sb = new StringBuilder(provinceItems.get(index));
            if (sb.length() > 4) sb.replace(4, sb.length(), "…");
            return sb.toString();
        }
    }

    /**
     * City wheel items for the province currently passed to update.
     */
    private class CityAdapter extends AbstractWheelTextAdapter {

        List<String> cityItems = new ArrayList<String>();

        protected CityAdapter(Context context) {
            super(context);
        }

        /**
         * Looks up the province's row; an unknown or empty row leaves the wheel empty and posts
         * nothing. A found row posts 0x1002, which selects row 0 after MSG_TIME_OUT.
         */
        public void update(String province) {
            cityItems.clear();
            Map<String, List<String>> autoLoaded = autoLoadDatas();
            if (autoLoaded == null || autoLoaded.size() == 0) {
                notifyDataChangedEvent();
                return;
            }
            List<String> list = autoLoaded.get(province);
            if (list != null && list.size() != 0) {
                cityItems.addAll(list);
                notifyDataInvalidatedEvent();
            } else {
                notifyDataChangedEvent();
                return;
            }

            if (!flagAutoSelectDefault) {
                return;
            }
            Message msg = mHandler.obtainMessage();
            msg.what = 0x1002;
            msg.obj = 0;
            mHandler.sendMessageDelayed(msg, MSG_TIME_OUT);
        }

        public String getItem(int index) {
            if (index >= 0 && index < cityItems.size()) {
                return cityItems.get(index);
            }
            return "";
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            return super.getItem(index, cachedView, parent);
        }

        @Override
        public int getItemsCount() {
            return cityItems.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            StringBuilder sb = new StringBuilder(cityItems.get(index));
            if (sb.length() > 4) sb.replace(4, sb.length(), "…");
            return sb.toString();
        }
    }

    /**
     * Handler() binds to the Looper of the constructing thread, so the delayed selections run
     * there. 0x1001 selects the province at msg.obj, which is always 0 as posted, and reloads its
     * cities; that reload in turn posts 0x1002 to select the first city.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0x1001) {
                Integer mPosition = (Integer) msg.obj;
                countryWheel.setCurrentItem(mPosition);
                cAdapter.update(pAdapter.getItem(mPosition));
            } else if (msg.what == 0x1002) {
                Integer mPosition = (Integer) msg.obj;
                cityWheel.setCurrentItem(mPosition);
            }
        }
    };
}
