/*
 * Maps moment categories to int codes and display labels. NONE is the result of every failed
 * lookup. Also builds a coloured, padded tag for text views.
 */
package com.selbetix.piaou.bean;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;

public enum MomentType {
    NONE(-1, ""),
    MOMENT(1, "闲聊"),   //闲聊
    OFFER(2, "报价"),  //报价
    INQUIRY(3, "询价"),  //询价
    ADS(4, "广告");   //广告

    public int code;
    public String text;

    MomentType(int code, String text){
        this.code = code;
        this.text = text;
    }

    /**
     * Returns NONE, whose code is -1, when no constant has the code.
     */
    public static MomentType find(int _code){
        for (MomentType type: MomentType.values()){
            if (type.code == _code){
                return type;
            }
        }
        return NONE;
    }

    /**
     * Matches with equals on each constant's text, so a null argument never matches and yields
     * NONE.
     */
    public static MomentType find(String _text){
        for (MomentType type: MomentType.values()){
            if (type.text.equals(_text)){
                return type;
            }
        }
        return NONE;
    }

    /**
     * Pads the name with one space on each side, then gives that padded run the background colour
     * and white text. A trailing space is added after the spans, so it stays unstyled. Example: a
     * 2-character name gives spans over indices 0 to 4, and a fifth, plain space follows.
     * EXCLUSIVE_EXCLUSIVE keeps text appended later from taking the styling. A null name throws.
     */
    public static SpannableStringBuilder getMomentTagBuilder(String momentTagName, int momentTagColor){
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(" ").append(momentTagName).append(" ");
        BackgroundColorSpan span = new BackgroundColorSpan(momentTagColor);
        builder.setSpan(span, 0, momentTagName.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan fcSpan = new ForegroundColorSpan(0xffffffff);
        builder.setSpan(fcSpan, 0, momentTagName.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(" ");
        return builder;
    }
}
