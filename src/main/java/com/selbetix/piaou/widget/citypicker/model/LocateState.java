/*
 * Three int codes that label the state of a location lookup: in progress, succeeded or failed.
 */
package com.selbetix.piaou.widget.citypicker.model;

public class LocateState {

    public static final int LOCATING = 0x6f;
    public static final int SUCCESS = 0x378;
    public static final int FAILED = 0x29a;
}
