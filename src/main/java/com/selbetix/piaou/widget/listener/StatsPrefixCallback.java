/*
 * Supplies a string through getStatsPrefix, the only method the interface declares.
 */
package com.selbetix.piaou.widget.listener;

public interface StatsPrefixCallback {
    String getStatsPrefix();
}
