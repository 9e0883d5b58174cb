/*
 * Gets a single location fix and returns it to the calling page. startLocate resets the screen,
 * requests location permission if needed, then starts the Baidu location client. The fix arrives
 * in showLocation, which stores it and enables the send button. sendLocation puts the stored fix
 * into the result Intent. currentLocation and currentAddress are the only state shared between
 * these steps, and the retry button and the permission result both loop back into startLocate.
 */
package com.selbetix.piaou.ui.chat;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.utils.Utils;

import java.util.Locale;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * 发送位置：用百度定位取当前位置（经纬度和地址），点“发送”把 latitude、longitude、address
 * 交回聊天页。定位失败可重新定位。
 */
public class BaiduMapActivity extends BaseActivity {

    /**
     * Lets onRequestPermissionsResult ignore results that belong to other permission requests.
     */
    private static final int LOCATION_PERMISSION_REQUEST = 11;

    @BindView(R.id.baidu_map_state)
    TextView stateText;
    @BindView(R.id.baidu_map_address)
    TextView addressText;
    @BindView(R.id.baidu_map_coordinate)
    TextView coordinateText;
    @BindView(R.id.baidu_map_retry)
    View retryButton;

    /**
     * Created lazily on the first permitted attempt and reused by retries. onDestroy stops it and
     * sets it back to null.
     */
    LocationClient locationClient;
    BDLocation currentLocation;
    String currentAddress;

    /**
     * Kept in a field so onDestroy can unregister the exact instance that startLocate registered.
     */
    private final BDLocationListener locationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            showLocation(location);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baidu_map);
        initToolbar();
        startLocate();
    }

    private void initToolbar() {
        toolbar.setTitle("位置");
        toolbar.setRightButton("发送", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendLocation();
            }
        });
        toolbar.getRightButton().setEnabled(false);
    }

    /**
     * Clears the previous fix and disables sending first, so a retry can never send a stale
     * location while the new attempt is running.
     */
    void startLocate() {
        currentLocation = null;
        currentAddress = null;
        toolbar.getRightButton().setEnabled(false);
        retryButton.setVisibility(View.GONE);
        addressText.setText("");
        coordinateText.setText("");

        // Permission is requested only when neither fine nor coarse location is granted; either
        // one is enough to continue.
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            stateText.setText("正在获取定位权限…");
            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_PERMISSION_REQUEST);
            // Locating resumes from onRequestPermissionsResult, which calls back into this method
            // once a grant arrives.
            return;
        }

        stateText.setText("正在定位…");
        if (locationClient == null) {
            LocationClientOption option = new LocationClientOption();
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            // bd09ll makes the latitude and longitude come back in Baidu's coordinate system, and
            // those are the values placed in the result Intent.
            option.setCoorType("bd09ll");
            // A scan span of 0 asks for a one-off fix rather than repeated updates. That is why
            // each retry restarts the client.
            option.setScanSpan(0);
            option.setIsNeedAddress(true);
            option.setOpenGps(true);
            locationClient = new LocationClient(mActivity);
            locationClient.setLocOption(option);
            locationClient.registerLocationListener(locationListener);
        }
        // Stopping before starting makes a retry issue a new request even when the client is
        // already running.
        locationClient.stop();
        locationClient.start();
    }

    void showLocation(BDLocation location) {
        // The listener can fire after the view bindings are cleared, so a null view means the
        // screen is gone and the result is dropped.
        if (stateText == null) return;
        // Only GPS and network fixes count as success. Any other location type shows the failure
        // text and the retry button, and leaves send disabled.
        if (location == null || (location.getLocType() != BDLocation.TypeGpsLocation
                && location.getLocType() != BDLocation.TypeNetWorkLocation)) {
            stateText.setText(getString(R.string.unable_to_get_loaction));
            retryButton.setVisibility(View.VISIBLE);
            return;
        }

        currentLocation = location;
        currentAddress = buildAddress(location);
        stateText.setText("当前位置");
        addressText.setText(currentAddress);
        coordinateText.setText(String.format(Locale.CHINA, "纬度 %.6f，经度 %.6f", location.getLatitude(), location.getLongitude()));
        // Send is enabled only here, after both currentLocation and currentAddress have been set.
        toolbar.getRightButton().setEnabled(true);
    }

    /**
     * 优先用完整地址，其次省市区；都没有时用经纬度描述
     */
    static String buildAddress(BDLocation location) {
        // Falls back in steps. With no full address, province Beijing, city Beijing and district
        // Chaoyang give "BeijingChaoyang", because the city is skipped when it equals the
        // province. With all three empty, the text is built from the coordinates to six decimals.
        if (Utils.isNotEmpty(location.getAddrStr())) {
            return location.getAddrStr();
        }
        StringBuilder sb = new StringBuilder();
        if (Utils.isNotEmpty(location.getProvince())) sb.append(location.getProvince());
        if (Utils.isNotEmpty(location.getCity()) && !Utils.equals(location.getCity(), location.getProvince())) sb.append(location.getCity());
        if (Utils.isNotEmpty(location.getDistrict())) sb.append(location.getDistrict());
        if (sb.length() > 0) {
            return sb.toString();
        }
        return String.format(Locale.CHINA, "北纬%.6f，东经%.6f", location.getLatitude(), location.getLongitude());
    }

    void sendLocation() {
        // Guards against taps that arrive before a fix, even though the button is disabled until
        // then.
        if (currentLocation == null || Utils.isEmpty(currentAddress)) {
            toast(R.string.unable_to_get_loaction);
            return;
        }
        Intent intent = new Intent();
        // The calling page reads these three extras: latitude and longitude as doubles, and the
        // address as a string.
        intent.putExtra("latitude", currentLocation.getLatitude());
        intent.putExtra("longitude", currentLocation.getLongitude());
        intent.putExtra("address", currentAddress);
        setResult(RESULT_OK, intent);
        onPageBack();
    }

    @OnClick(R.id.baidu_map_retry)
    void clickRetry() {
        startLocate();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != LOCATION_PERMISSION_REQUEST) return;
        // A single granted entry, fine or coarse, is enough to start locating. An empty or
        // all-denied result falls through to the message below.
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_GRANTED) {
                startLocate();
                return;
            }
        }
        stateText.setText("没有定位权限，无法获取位置");
        retryButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before stopping, so a late callback does not reach a closing page.
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(locationListener);
            locationClient.stop();
            locationClient = null;
        }
        super.onDestroy();
    }
}
