/*
 * Stand-in for the Baidu LBS location SDK 6.x-7.x (not served, native liblocSDK*.so): the
 * listener a LocationClient reports each fix to, on the main thread.
 */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
