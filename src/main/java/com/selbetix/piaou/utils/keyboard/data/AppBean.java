package com.selbetix.piaou.utils.keyboard.data;

/**
 * One entry of the chat function panel: an icon and its label, e.g. the camera and "拍照".
 * The icon resource also identifies the entry when it is tapped.
 */
public class AppBean {

    private int icon;
    private String funcName;

    public AppBean(int icon, String funcName) {
        this.icon = icon;
        this.funcName = funcName;
    }

    public int getIcon() {
        return icon;
    }

    public String getFuncName() {
        return funcName;
    }
}
