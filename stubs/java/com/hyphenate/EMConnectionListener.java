/* Stand-in for the Hyphenate IM SDK (not served, native): state of the connection to the IM server. */
package com.hyphenate;

public interface EMConnectionListener {

    void onConnected();

    /** error is one of the EMError codes, e.g. USER_LOGIN_ANOTHER_DEVICE. */
    void onDisconnected(int error);
}
