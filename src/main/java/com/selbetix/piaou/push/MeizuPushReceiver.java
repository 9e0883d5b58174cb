/*
 * Meizu push receiver. Each callback writes one fixed log line and ignores its arguments, so
 * registration ids, message text and status objects go nowhere else.
 */
package com.selbetix.piaou.push;

import android.content.Context;

import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;
import com.selbetix.piaou.utils.L;

public class MeizuPushReceiver extends MzPushMessageReceiver {
    /**
     * The push id s is neither logged nor saved, so no Meizu registration id is kept.
     */
    @Override
    public void onRegister(Context context, String s) {
        L.t("meizu push onRegister ");
    }

    /**
     * The message text is dropped; nothing is passed to PushHandler or to the stats code.
     */
    @Override
    public void onMessage(Context context, String s) {
        L.t("meizu push onMessage ");
    }

    @Override
    public void onUnRegister(Context context, boolean b) {
        L.t("meizu push onUnRegister ");
    }

    /**
     * The status objects in this callback and the ones below are never read, so success and
     * failure produce the same log text.
     */
    @Override
    public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {
        L.t("meizu push onPushStatus ");
    }

    @Override
    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
        L.t("meizu push onRegisterStatus ");
    }

    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus) {
        L.t("meizu push onUnRegisterStatus ");
    }

    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {
        L.t("meizu push onSubTagsStatus ");
    }

    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus) {
        L.t("meizu push onSubAliasStatus ");
    }
}
