/*
 * Two permission kinds, each with an int code. Unlike the sibling enums, it has no lookup by code.
 */
package com.selbetix.piaou.bean;

public enum PermissionDeniedType {
    LOCATION(1),
    CONTACT(2);

    public int code;

    PermissionDeniedType(int _code){
        this.code = _code;
    }
}
