/*
 * Abstract BroadcastReceiver subclass that adds no fields or methods of its own.
 */
package com.selbetix.piaou.receiver;

import android.content.BroadcastReceiver;

public abstract class ConnectivityChangeReceiver extends BroadcastReceiver {
}
