/*
 * Response type extending Result with a single string as its data.
 */
package com.selbetix.piaou.net.result;

public class GroupOutResult extends Result {
    public String data;
}
