/*
 * Response whose data bundles the bottom-icon and latest-version results together.
 */
package com.selbetix.piaou.net.result;

public class InitResult extends Result {
    public Data data;

    public class Data {
        public BottomIconResult buttonIcons;
        public LatestVersionResult latestVersions;
    }
}
