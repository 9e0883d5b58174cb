/*
 * Stand-in for Meizu Push 3.x (com.meizu.flyme.internet push-internal, not served; the push
 * channel is Meizu's service): the base receiver the app's push.MeizuPushReceiver extends. It reads
 * the broadcast it is given and hands it to the matching callbacks:
 *  - ACTION_REGISTER_FEEDBACK -> onRegister(context, extra "pushId") and onRegisterStatus;
 *  - ACTION_UNREGISTER_FEEDBACK -> onUnRegister(context, extra "isUnRegisterSuccess") and
 *    onUnRegisterStatus;
 *  - ACTION_MESSAGE, by its extra "method": "push_status" -> onPushStatus, "sub_tags_status" ->
 *    onSubTagsStatus, "sub_alias_status" -> onSubAliasStatus, anything else -> onMessage(context,
 *    extra "message").
 */
package com.meizu.cloud.pushsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

public abstract class MzPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_MESSAGE = "com.meizu.flyme.push.intent.MESSAGE";
    public static final String ACTION_REGISTER_FEEDBACK = "com.meizu.flyme.push.intent.REGISTER.FEEDBACK";
    public static final String ACTION_UNREGISTER_FEEDBACK = "com.meizu.flyme.push.intent.UNREGISTER.FEEDBACK";
    public static final String EXTRA_METHOD = "method";
    public static final String METHOD_PUSH_STATUS = "push_status";
    public static final String METHOD_SUB_TAGS_STATUS = "sub_tags_status";
    public static final String METHOD_SUB_ALIAS_STATUS = "sub_alias_status";

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent == null) return;
        String action = intent.getAction();
        if (ACTION_REGISTER_FEEDBACK.equals(action)) {
            onRegister(context, intent.getStringExtra("pushId"));
            onRegisterStatus(context, new RegisterStatus(intent));
        } else if (ACTION_UNREGISTER_FEEDBACK.equals(action)) {
            onUnRegister(context, intent.getBooleanExtra("isUnRegisterSuccess", false));
            onUnRegisterStatus(context, new UnRegisterStatus(intent));
        } else if (ACTION_MESSAGE.equals(action)) {
            String method = intent.getStringExtra(EXTRA_METHOD);
            if (METHOD_PUSH_STATUS.equals(method)) {
                onPushStatus(context, new PushSwitchStatus(intent));
            } else if (METHOD_SUB_TAGS_STATUS.equals(method)) {
                onSubTagsStatus(context, new SubTagsStatus(intent));
            } else if (METHOD_SUB_ALIAS_STATUS.equals(method)) {
                onSubAliasStatus(context, new SubAliasStatus(intent));
            } else {
                onMessage(context, intent.getStringExtra("message"));
            }
        }
    }

    public abstract void onRegister(Context context, String pushId);

    public abstract void onMessage(Context context, String message);

    public abstract void onUnRegister(Context context, boolean success);

    public abstract void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus);

    public abstract void onRegisterStatus(Context context, RegisterStatus registerStatus);

    public abstract void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus);

    public abstract void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus);

    public abstract void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus);
}
