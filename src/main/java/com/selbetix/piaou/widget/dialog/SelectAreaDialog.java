/*
 * Shows a bottom-anchored dialog with two linked wheels: one of provinces and one of the cities
 * belonging to the chosen province. Both lists come from the asset prov_cities.txt, which is
 * parsed once into mCacheDatas and shared by both adapters. setData stores default names and
 * rebuilds the province list, which posts delayed handler messages: 4097 selects the province and
 * loads its cities, then 4098 selects the city. Scrolling the province wheel reloads the city
 * list. The done button passes the chosen pair to OnEventListener and dismisses the dialog.
 */
package com.selbetix.piaou.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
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
import com.selbetix.piaou.ui.me.EditInfoActivity;
import com.selbetix.piaou.ui.transaction.NewNoTicketTransactionActivity;
import com.selbetix.piaou.ui.transaction.NewTransactionActivity;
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

public class SelectAreaDialog extends Dialog {
    /**
     * Keys are the first field of each asset line, in file order. The values are the remaining
     * fields. It stays null only if opening the asset fails, so the next call tries again.
     */
    private Map<String, List<String>> mCacheDatas;
    private Context mContext;
    private View rootView;
    private WheelView countryWheel;
    /**
     * Delay in milliseconds before each selection message posted to mHandler is handled.
     */
    private final int MSG_TIME_OUT = 80;
    private WheelView cityWheel;
    private ProvinceAdapter pAdapter = null;
    private CityAdapter cAdapter = null;
    /**
     * When false, the adapters still fill their lists but post no selection messages, so the
     * wheels keep their current positions.
     */
    private boolean flagAutoSelectDefault = true;
    /**
     * Only slots 0 (province) and 1 (city) are read. Slots start as null, so indexOf returns -1
     * and the selection falls back to index 0.
     */
    private String[] defaultSelect = new String[3];
    public SelectAreaDialog(Context context) {
        super(context);
        mContext = context;
        initViews();
    }

    public SelectAreaDialog(Context context,
                             int theme){
        super(context,theme);
        mContext = context;
        initViews();
    }

    public SelectAreaDialog(Context context, boolean flag,
                             DialogInterface.OnCancelListener listener){
        super(context,flag,listener);
        mContext = context;
        initViews();
    }

    /**
     * Called by every constructor. The city wheel stays empty until setData or a province scroll
     * fills it, and autoLoadDatas at the end fills the cache early.
     */
    private void initViews(){
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        rootView = LayoutInflater.from(mContext).inflate(R.layout.wheel_cities_layout, null);
        countryWheel = (WheelView) rootView.findViewById(R.id.country);
        countryWheel.setVisibleItems(3);
        pAdapter = new ProvinceAdapter(mContext);
        countryWheel.setViewAdapter(pAdapter);
        // Only the province wheel has a scroll listener, so scrolling the city wheel changes
        // nothing else.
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
        // The content view is set after super.show(), so the window settings below apply to the
        // view that is already attached.
        setContentView(rootView);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.ActionSheetDialogAnimation);//设置窗口弹出动画
        window.setGravity(Gravity.BOTTOM);
    }

    /**
     * @param defaultSelect 传入的地址可以为空或者为空字符串，如果无需设置，就直接传null
     * */
    public void setData(String... defaultSelect){
        // A null array leaves the previous defaults untouched. A shorter array updates only its
        // leading slots, so setData("A") keeps the city default from an earlier call.
        if(defaultSelect!=null){
            if(defaultSelect.length>0){
                this.defaultSelect[0] = defaultSelect[0];
            }
            if(defaultSelect.length>1){
                this.defaultSelect[1] = defaultSelect[1];
            }
            if(defaultSelect.length>2){
                this.defaultSelect[2] = defaultSelect[2];
            }
        }
        // Runs even when no defaults were given, so the province list is rebuilt and a selection
        // is scheduled on every call.
        pAdapter.update();
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if(v.getId()==R.id.btn_done){
                String t_country = pAdapter.getItem(countryWheel.getCurrentItem());
                String t_city = cAdapter.getItem(cityWheel.getCurrentItem());
                // A single-field asset line such as "D" maps D to [D], so choosing it would report
                // ("D","D"). This check turns that into ("D","").
                if(t_country!=null&&t_country.equals(t_city)){
                    //不显示太重复啦
                    if(mOnEventListener!=null)
                        mOnEventListener.done(t_country,"");
                }else {
                    if(mOnEventListener!=null)
                        mOnEventListener.done(t_country,t_city);
                }
                dismiss();
            }
        }
    };

    private class ProvinceAdapter extends AbstractWheelTextAdapter {
        List<String> provinceItems = new ArrayList<String>();
        protected ProvinceAdapter(Context context) {
            super(context);
        }

        public void update(){
            // The keys come from a LinkedHashMap, so the wheel shows provinces in the order of the
            // asset file.
            provinceItems.clear();
            Map<String, List<String>> t_items = autoLoadDatas();
            if(t_items!=null&&t_items.size()!=0){
                provinceItems.addAll(t_items.keySet());
                notifyDataInvalidatedEvent();
                if(!flagAutoSelectDefault){
                    return;
                }
                // Selection goes through mHandler after MSG_TIME_OUT (80 ms) rather than being set
                // here. Message 4097 selects this index and then loads its cities, which posts
                // 4098 to select the default city, or city 0. obj must be an Integer, because handleMessage casts it.
                Message msg = mHandler.obtainMessage();
                // 选中省份轮
                msg.what = 4097;
                // A default that is missing or null gives -1, which is sent as 0, so the first
                // province is selected.
                int t_index = provinceItems.indexOf(defaultSelect[0]);
                msg.obj = t_index < 0 ? 0 : t_index;
                mHandler.sendMessageDelayed(msg,MSG_TIME_OUT);
            }else{
                notifyDataChangedEvent();//设置一声空事件
            }
        }

        /**
         * Returns "" for an out-of-range index, for example when the wheel is empty, so the click
         * listener and the handler never receive null from here.
         */
        public String getItem(int index){
            if(index>=0 && index < provinceItems.size()){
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
            // Names longer than four characters are cut to four and given an ellipsis: a
            // six-character name becomes four characters plus "…".
            StringBuilder t_roomName = new StringBuilder(provinceItems.get(index));
            if(t_roomName.length()>4){
                //防止名字过长了
                t_roomName.replace(4,t_roomName.length(),"…");
            }
            return t_roomName.toString();
        }
    }

    private class CityAdapter extends AbstractWheelTextAdapter{
        List<String> cityItems = new ArrayList<String>();
        protected CityAdapter(Context context) {
            super(context);
        }

        /**
         * An unknown province or an empty city list leaves the wheel empty and only fires a
         * changed event.
         */
        public void update(String country){
            cityItems.clear();
            Map<String, List<String>> t_items = autoLoadDatas();
            if (t_items!=null&&t_items.size()!=0){
                List<String> t_city = t_items.get(country);
                if (t_city!=null && t_city.size()!=0){
                    cityItems.addAll(t_city);
                    notifyDataInvalidatedEvent();
                    if(!flagAutoSelectDefault){
                        return;
                    }
                    Message msg = mHandler.obtainMessage();
                    // 选中城市轮
                    msg.what = 4098;
                    int t_index = cityItems.indexOf(defaultSelect[1]);
                    msg.obj = t_index < 0 ? 0 : t_index;
                    mHandler.sendMessageDelayed(msg,MSG_TIME_OUT);
                }else{
                    notifyDataChangedEvent();//设置一个空事件
                }
            }else{
                notifyDataChangedEvent();//设置一个空事件
            }
        }

        public String getItem(int index){
            if(index>=0 && index < cityItems.size()){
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
            StringBuilder roomName = new StringBuilder(cityItems.get(index));
            if(roomName.length()>4){
                //防止名字过长了
                roomName.replace(4,roomName.length(),"…");
            }
            return roomName.toString();
        }
    }

    private OnWheelScrollListener proListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) { }//滚动开始了

        @Override
        public void onScrollingFinished(WheelView wheel) {
            // update() also posts 4098. The setCurrentItem(0) below runs first, and 80 ms later
            // the message moves the wheel to the default city's index if that city is in the new
            // list.
            cAdapter.update(pAdapter.getItem(wheel.getCurrentItem()));
            if(cAdapter.getItemsCount()>0){
                // The wheel wraps only when it has more items than the three visible rows.
                if(cAdapter.getItemsCount()>3){
                    cityWheel.setCyclic(true);
                }else{
                    cityWheel.setCyclic(false);
                }
                cityWheel.setCurrentItem(0);
            }
        }
    };

    /**
     * Each line goes through Utils.trim and is split on commas. "A,B,C" maps A to [B,C], and a
     * one-field line maps its key to a list holding itself. A repeated key replaces the earlier
     * cities but keeps its first position.
     */
    private Map<String, List<String>> autoLoadDatas(){
        if(mCacheDatas!=null){
            return mCacheDatas;
        }
        try {
            InputStream in = mContext.getResources().getAssets().open("prov_cities.txt");
            InputStreamReader inputStreamReader = new InputStreamReader(in);
            BufferedReader reader = new BufferedReader(inputStreamReader);
            String line;
            mCacheDatas = new LinkedHashMap<String, List<String>>();
            while ((line = reader.readLine()) != null) {
                if (line.length() > 0) {
                    String[] split = Utils.trim(line).split(",");
                    if (split.length > 0) {
                        // Arrays.asList is fixed-size and subList is a view over it, so the stored
                        // city lists cannot be added to.
                        List<String> asList = Arrays.asList(split);
                        if (asList.size()>1)
                            mCacheDatas.put(split[0], asList.subList(1, asList.size()));
                        else
                            mCacheDatas.put(split[0], asList);
                    }
                }
            }
            reader.close();
            inputStreamReader.close();
            in.close();
            //这里屏蔽一下全国
            if(mContext instanceof EditInfoActivity
                    ||mContext instanceof NewTransactionActivity
                    ||mContext instanceof NewNoTicketTransactionActivity
                    ||mContext instanceof TransactionFilterActivity){
                // This removal changes the cached map itself, so the context given at construction
                // decides it once for the whole dialog.
                mCacheDatas.remove("全国");
            }
            return mCacheDatas;
        } catch (Exception e) {
            // If reading fails partway through, the partly filled mCacheDatas is already assigned
            // and later calls return it as it is.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A Handler built with no arguments uses the Looper of the thread that creates the dialog.
     * Message 4097 moves the province wheel and reloads the cities, which posts 4098. 4098 only
     * moves the city wheel.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what== 4097){
                Integer index = (Integer) msg.obj;
                countryWheel.setCurrentItem(index);
                cAdapter.update(pAdapter.getItem(index));
            }else if(msg.what == 4098){
                Integer index = (Integer) msg.obj;
                cityWheel.setCurrentItem(index);
            }
        }
    };

    /**
     * May be null. The done button then only dismisses the dialog.
     */
    private OnEventListener mOnEventListener;

    public interface OnEventListener{
        void done(String country,String city);
    }
    public void setOnEventListener(OnEventListener lis){
        mOnEventListener = lis;
    }
}
