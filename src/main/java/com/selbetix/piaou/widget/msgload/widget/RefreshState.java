package com.selbetix.piaou.widget.msgload.widget;

/**
 * States of MessageLoadLayout. NO_MORE stops further history loads until the state is set back to
 * NORMAL.
 */
public enum RefreshState {
    NORMAL,
    LOADING,
    NO_MORE
}
