/*
 * Mutable holder for four app-wide boolean switches: whether the group QR code shows, whether
 * discounting defaults to national banks, and two annual-card purchase states. It has no logic;
 * callers read and write each flag only through its getter and setter.
 */
package com.selbetix.piaou.bean;

/**
 * 控制一些app的开关信息
 */

public class AppSwitch {
    // 群二维码是否显示
    private boolean groupQRcodeDisplay;
    // 贴现默认国有行
    private boolean defaultNationalFeed;
    // 是否购买了年卡
    private boolean hasBoughtAnnualCard;
    // 是否购买贴现计算器年会卡
    private boolean hasBoughtCalculatorAnnualCard;

    /**
     * Leaves all four flags false, the Java default for boolean fields.
     */
    public AppSwitch() {
    }

    /**
     * Takes four positional booleans in field order; passing them in the wrong order still
     * compiles and silently swaps flags.
     */
    public AppSwitch(boolean groupQRcodeDisplay, boolean defaultNationalFeed, boolean hasBoughtAnnualCard, boolean hasBoughtCalculatorAnnualCard) {
        this.groupQRcodeDisplay = groupQRcodeDisplay;
        this.defaultNationalFeed = defaultNationalFeed;
        this.hasBoughtAnnualCard = hasBoughtAnnualCard;
        this.hasBoughtCalculatorAnnualCard = hasBoughtCalculatorAnnualCard;
    }

    public boolean isGroupQRcodeDisplay() {
        return groupQRcodeDisplay;
    }

    public void setGroupQRcodeDisplay(boolean groupQRcodeDisplay) {
        this.groupQRcodeDisplay = groupQRcodeDisplay;
    }

    public boolean isDefaultNationalFeed() {
        return defaultNationalFeed;
    }

    public void setDefaultNationalFeed(boolean defaultNationalFeed) {
        this.defaultNationalFeed = defaultNationalFeed;
    }

    public boolean isHasBoughtAnnualCard() {
        return hasBoughtAnnualCard;
    }

    public void setHasBoughtAnnualCard(boolean hasBoughtAnnualCard) {
        this.hasBoughtAnnualCard = hasBoughtAnnualCard;
    }

    public boolean isHasBoughtCalculatorAnnualCard() {
        return hasBoughtCalculatorAnnualCard;
    }

    public void setHasBoughtCalculatorAnnualCard(boolean hasBoughtCalculatorAnnualCard) {
        this.hasBoughtCalculatorAnnualCard = hasBoughtCalculatorAnnualCard;
    }
}
