/*
 * Location snapshot built in one constructor call that sets all four values. Only the province can
 * be read back, through getPrevince.
 */
package com.selbetix.piaou.bean;

/**
 * 最近一次定位结果，以 JSON 存在 CommonPreferences 里
 */
public class LocationInfo {

    private double longitude;
    private double latitude;
    private String prevince;
    private String city;

    public LocationInfo(double longitude, double latitude, String prevince, String city) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.prevince = prevince;
        this.city = city;
    }

    public String getPrevince() {
        return prevince;
    }
}
