package com.selbetix.piaou.bean;

/**
 * 补丁信息，以 JSON 形式存在 CommonPreferences 里
 */
public class PatchInfo {

    public PatchInfo() {
    }
}
