/*
 * Pairs each of four orientations with a string code and a rotation in degrees. Lookups by either
 * value fall back to HOME_ORIENTATION_DOWN when nothing matches.
 */
package com.selbetix.piaou.bean;

import android.text.TextUtils;

public enum HomeOrientation {
    /**
     * The codes do not follow the degrees in order: RIGHT uses code "0" at 270 degrees.
     */
    HOME_ORIENTATION_DOWN("1", 0),
    HOME_ORIENTATION_LEFT("2", 90),
    HOME_ORIENTATION_UP("3", 180),
    HOME_ORIENTATION_RIGHT("0", 270);

    public String code;
    public int degree;

    HomeOrientation(String code, int degree) {
        this.code = code;
        this.degree = degree;
    }

    /**
     * No constant has a null code, so a null or unlisted code such as "4" returns DOWN.
     */
    public static HomeOrientation findByCode(String code) {
        for (HomeOrientation homeOrientation : HomeOrientation.values()) {
            if (TextUtils.equals(homeOrientation.code, code)) return homeOrientation;
        }
        return HOME_ORIENTATION_DOWN;
    }

    /**
     * The degree must match exactly: 360 or -90 are not normalized and fall back to DOWN.
     */
    public static HomeOrientation find(int degree) {
        for (HomeOrientation homeOrientation : HomeOrientation.values()) {
            if (homeOrientation.degree == degree) return homeOrientation;
        }
        return HOME_ORIENTATION_DOWN;
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("HomeOrientation{");
        sb.append("code=").append(code);
        sb.append(", degree=").append(degree);
        sb.append('}');
        return sb.toString();
    }
}
