/*
 * Xiaomi push receiver with no overrides; every callback keeps the library's default behavior.
 */
package com.selbetix.piaou.push;

import com.xiaomi.mipush.sdk.PushMessageReceiver;

public class MiPushReceiver extends PushMessageReceiver {
}
