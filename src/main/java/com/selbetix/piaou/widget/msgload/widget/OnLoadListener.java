package com.selbetix.piaou.widget.msgload.widget;

/**
 * Asked for older messages once the list reaches its top.
 */
public interface OnLoadListener {
    void loadMore();
}
