/*
 * Maps a city name to the index label it is grouped under, judged from its first character alone.
 */
package com.selbetix.piaou.widget.citypicker.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Description:拼音工具类
 */
public class PinyinUtils {

    /**
     * 获取首字母
     *
     * @param cityName 地区名
     */

    public static String getFirstLetter(String cityName) {

        // A null or empty name also gets the "定位" label.
        if (TextUtils.isEmpty(cityName)) {
            return "定位";
        }

        String cityFirstLetter = cityName.substring(0, 1);
        Pattern pattern = Pattern.compile("^[A-Za-z]+$");

        // An ASCII letter gives itself in upper case, e.g. "beijing" → "B". A leading "1" gives
        // "热门", and any other first character, Chinese ones included, gives "定位".
        if (pattern.matcher(cityFirstLetter).matches()) {
            return cityFirstLetter.toUpperCase();
        } else {
            if ("0".equals(cityFirstLetter)) {
                return "定位";
            } else if ("1".equals(cityFirstLetter)) {
                return "热门";
            } else {
                return "定位";
            }
        }
    }

}
