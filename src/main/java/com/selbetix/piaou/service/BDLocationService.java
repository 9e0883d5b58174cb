/*
 * Wraps a Baidu LocationClient in a lazily created singleton that reports the device position.
 * refreshLocation tears down any previous client and starts a new one, and each fix arrives in
 * MyLocationListener. The listener keeps the first fix and after that only accepts fixes more than
 * 1000 m from the stored one. updateLocation strips province and city suffixes, may push them to
 * the user profile on the server, saves them in preferences and posts a LocationChangeEvent.
 * mBDLocation is the shared state: clearing it, or a failed server update, makes the next fix
 * count as new.
 */
package com.selbetix.piaou.service;

import android.content.Context;
import android.location.Location;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.BusProvider;
import com.selbetix.piaou.bean.LocationInfo;
import com.selbetix.piaou.event.CommonEvent;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.result.GetUserInfoResult;
import com.selbetix.piaou.storage.db.UserInfoDbService;
import com.selbetix.piaou.storage.pref.CommonPreferences;
import com.selbetix.piaou.utils.L;
import com.selbetix.piaou.utils.Utils;

import java.lang.ref.WeakReference;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 百度地图定位
 */

public class BDLocationService {

    private static BDLocationService mBDLocationService;
    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static BDLocationService getInstance(){
        if (mBDLocationService == null){
            mBDLocationService = new BDLocationService();
        }
        return mBDLocationService;
    }


    private MyLocationListener mMyLocationListener;
    private LocationClient mLocationClient;
    private WeakReference<Context> mReference;

    /**
     * Last accepted fix; null means the next received fix is accepted without a distance check.
     */
    private BDLocation mBDLocation;// 当前位置

    /**
     * 刷新地址
     * @param context
     */
    public void refreshLocation(Context context) {
        try {
            // Unregisters the old listener and stops the old client first, so repeated refreshes
            // do not leave two clients reporting to this service.
            if (mLocationClient != null) {
                if (mMyLocationListener != null) {
                    mLocationClient.unRegisterLocationListener(mMyLocationListener);
                    mMyLocationListener = null;
                }
                mLocationClient.stop();
                mLocationClient = null;
            }
            if (context == null){
                return;
            }
            // The client and the weak reference both get the application context rather than the
            // caller's context.
            mReference = new WeakReference<>(context.getApplicationContext());
            mMyLocationListener = new MyLocationListener();
            mLocationClient = new LocationClient(context.getApplicationContext());
            mLocationClient.setLocOption(buildLocationOpt());
            mLocationClient.registerLocationListener(mMyLocationListener);
            mLocationClient.start();
        }catch(Throwable e){
            e.printStackTrace();
        }
        L.i("--->UN 地址刷新！");
    }

    /**
     * 清除地址信息
     */
    public void clearLocation(){
        // After this, the next fix from a running client goes straight to updateLocation.
        mBDLocation = null;
    }

    private class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if (mBDLocation == null){
                L.i("--->UN 初始化位置！");
                updateLocation(bdLocation);
                return;
            }
            // For these three location type codes the fix is not stored; a LocationChangeEvent
            // built with false is posted instead.
            if (bdLocation.getLocType() == 167 || bdLocation.getLocType() == 63 || bdLocation.getLocType() == 62) {
                BusProvider.post(new CommonEvent.LocationChangeEvent(false));
                return;
            }
            // distanceBetween writes the distance in metres into results[0]. For example, 1500 m
            // triggers an update, while 800 m keeps the stored fix, so small moves are not
            // reported.
            float[] results = new float[1];
            Location.distanceBetween(mBDLocation.getLatitude(), mBDLocation.getLongitude(), bdLocation.getLatitude(), bdLocation.getLongitude(), results);
            L.i("--->UN 距离差 ："+results[0]);
            if (results[0] < -1000 || results[0] > 1000) {
                // 范围改变
                updateLocation(bdLocation);
            }
        }
    }

    /**
     * Uses high-accuracy mode with GPS on and address lookup enabled, so province and city are
     * present for updateLocation; coordinates use the bd09ll type.
     */
    private LocationClientOption buildLocationOpt() {
        LocationClientOption localLocationClientOption = new LocationClientOption();
        localLocationClientOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        localLocationClientOption.setCoorType("bd09ll");
        localLocationClientOption.setScanSpan(0);
        localLocationClientOption.setIsNeedAddress(true);
        localLocationClientOption.setOpenGps(true);
        localLocationClientOption.setLocationNotify(false);
        localLocationClientOption.setIsNeedLocationDescribe(false);
        localLocationClientOption.setIsNeedLocationPoiList(false);
        localLocationClientOption.setIgnoreKillProcess(false);
        localLocationClientOption.SetIgnoreCacheException(false);
        localLocationClientOption.setEnableSimulateGps(false);
        return localLocationClientOption;
    }

    private void updateLocation(BDLocation bdLocation) {
        mBDLocation = bdLocation;
        // Drops a trailing 省 or 市, so 浙江省 becomes 浙江 and 杭州市 becomes 杭州; the server, preferences
        // and event all receive these stripped values.
        String servProv = mBDLocation.getProvince();
        String servCity = mBDLocation.getCity();
        if (Utils.isNotEmpty(servProv) && servProv.endsWith("省")) servProv = servProv.substring(0, servProv.length() - 1);
        if (Utils.isNotEmpty(servCity) && servCity.endsWith("市")) servCity = servCity.substring(0, servCity.length() - 1);
        // The server is updated only when a current user exists and has neither a service province
        // nor a service city set.
        if (Utils.isNotNull(UserInfoDbService.getCurrentUser())&&Utils.isEmpty(UserInfoDbService.getCurrentUser().getServProv())&&Utils.isEmpty(UserInfoDbService.getCurrentUser().getServCity())){
            final String finalServProv = servProv;
            final String finalServCity = servCity;
            // The request is asynchronous; the preference write and event below run without
            // waiting for it.
            RestClient.userInfoApi().modifyUserInfo(BaseApplication.sid(), servProv, servCity).enqueue(new Callback<GetUserInfoResult>() {
                @Override
                public void onResponse(Call<GetUserInfoResult> call, Response<GetUserInfoResult> response) {
                    // Writes the local record only when the server accepts the change; otherwise the
                    // stored fix is cleared so the server update is tried again.
                    if (response.isSuccessful() && response.body() != null && response.body().result) {
                        UserInfoDbService.updateProvAndCity(BaseApplication.uid(), finalServProv, finalServCity);
                    } else {
                        mBDLocation = null;
                    }
                }

                @Override
                public void onFailure(Call<GetUserInfoResult> call, Throwable t) {
                    mBDLocation = null;
                }
            });
        }
        // Saved and posted on every accepted fix, whether or not the server call was made.
        CommonPreferences.getInstance().setLocationInfo(new LocationInfo(bdLocation.getLongitude(), bdLocation.getLatitude(), servProv, servCity));
        BusProvider.post(new CommonEvent.LocationChangeEvent(bdLocation.getLongitude(), bdLocation.getLatitude(), servProv, servCity));
    }

    /**刷新位置监听器*/
    public interface OnEventListener{

        void onLocaltionChange();
    }

    private OnEventListener mOnEventListener;

    public void setOnEventListener(OnEventListener onEventListener){
        this.mOnEventListener = onEventListener;
    }
}
