/*
 * Turns push payloads into app state and navigation. receivedNotification parses JPush extras JSON
 * and, based on its type field, updates counts in LatestMessageCache and posts CommonEvent objects
 * through BusProvider. parseClickNotification reads the XG click result when an activity starts,
 * checks whether navigation is allowed, and writes a NewIntentCode.ACTION plus its arguments into
 * the activity's intent extras, which it then returns. Both methods switch on the same set of type
 * strings. isApplicationBroughtToBackground decides foreground state by scanning the running
 * processes for this package.
 */
package com.selbetix.piaou.push;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;

import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;
import com.selbetix.piaou.BusProvider;
import com.selbetix.piaou.NewIntentCode;
import com.selbetix.piaou.bean.HelperMessage;
import com.selbetix.piaou.bean.LatestMessage;
import com.selbetix.piaou.bean.LatestMessageType;
import com.selbetix.piaou.bean.PushProvider;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.event.CommonEvent;
import com.selbetix.piaou.storage.cache.LatestMessageCache;
import com.selbetix.piaou.storage.db.UserInfoDbService;
import com.selbetix.piaou.storage.pref.CommonPreferences;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.ui.column.LivePushActivity;
import com.selbetix.piaou.utils.L;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.utils.VerifyUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PushHandler {

    /**
     * The type in the extras JSON selects a branch; unknown types change nothing.
     */
    public static void receivedNotification(Context context, String extras, PushProvider pushProvider) {
        // Only JPush payloads are handled here
        if (pushProvider != PushProvider.JPUSH) {
            return;
        }
        try {
            // Without a logged-in user nothing is parsed, so pushes that arrive while signed out
            // leave every badge count unchanged.
            if (UserInfoDbService.getCurrentUser() == null) {
                return;
            }
            // Malformed JSON throws here and is only printed. For missing keys optString returns
            // "" and optInt returns 0, so absent fields become empty text or zero instead of
            // errors.
            JSONObject extraJson = new JSONObject(extras);
            String type = extraJson.optString("type");
            String message = extraJson.optString("message");
            // This branch only stores the votes number in the cache. Unlike the other counted
            // types, it posts no badge event.
            if ("点赞".equals(type)) {
                LatestMessageCache.get(LatestMessageType.LIKE)
                        .setVotes(extraJson.optInt("votes"));
            } else if ("好友请求".equals(type)) {
                LatestMessage nf = LatestMessageCache
                        .get(LatestMessageType.NEW_FRIENDS);
                // A missing count key stores 0, which overwrites any earlier NEW_FRIENDS count.
                nf.setCount(extraJson.optInt("count"));
                nf.setMessage(message);
                BusProvider.post(new CommonEvent.RefreshBadgeEvent(
                        LatestMessageType.NEW_FRIENDS));
            } else if ("认证".equals(type)) {
                // This type carries no count; it only posts a badge refresh for ATTEST.
                BusProvider.post(new CommonEvent.RefreshBadgeEvent(
                        LatestMessageType.ATTEST));
            } else if ("票友助手".equals(type)) {
                LatestMessage pu = LatestMessageCache
                        .get(LatestMessageType.PU_HELPER);
                pu.setCount(extraJson.optInt("count"));
                pu.setMessage(message);
                BusProvider.post(new CommonEvent.RefreshBadgeEvent(
                        LatestMessageType.PU_HELPER));
                // The three optional keys below are checked independently. One helper push can
                // therefore post up to four events: the badge refresh above plus one each for
                // boId, cert_level and report.
                if (Utils.isNotEmpty(extraJson.optString("boId"))) {
                    BusProvider.post(new CommonEvent.RefreshOfferBillDataEvent(
                            extraJson.optString("boId")));
                }
                if (Utils.isNotEmpty(extraJson.optString("cert_level"))) {
                    BusProvider.post(new CommonEvent.RefreshBadgeEvent(
                            LatestMessageType.ATTEST));
                }
                if (Utils.isNotEmpty(extraJson.optString("report"))) {
                    BusProvider.post(new CommonEvent.ReportWasReportedEvent(
                            extraJson.optString("report")));
                }
            } else if ("互动".equals(type)) {
                // A non-empty newusername takes priority: the join event is posted and count is
                // ignored. Otherwise count is checked as text and then read with optInt, so a
                // non-numeric value stores 0. For example, {"count":"3"} stores 3 and refreshes
                // the INTERACT badge, while {} does nothing.
                if (Utils.isNotEmpty(extraJson.optString("newusername"))) {
                    BusProvider.post(new CommonEvent.NewUserJoinEvent(
                            extraJson.optString("newuseravatar"),
                            extraJson.optString("newusername")));
                } else if (Utils.isNotEmpty(extraJson.optString("count"))) {
                    LatestMessageCache
                            .get(LatestMessageType.INTERACT)
                            .setCount(extraJson.optInt("count"));
                    BusProvider.post(new CommonEvent.RefreshBadgeEvent(
                            LatestMessageType.INTERACT));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when there is no click result, when LivePushActivity.isLiving is true, when a
     * forced update is pending, when the user is missing or incomplete, when the custom content is
     * empty, when the intent has no extras, or when the JSON cannot be read. Otherwise it returns
     * the activity's extras with an action added.
     */
    public static Bundle parseClickNotification(BaseActivity activity) {
        XGPushClickedResult click = XGPushManager.onActivityStarted(activity);
        L.t("XGPushClickedResult ", click, activity);
        if (click != null) {
            if (LivePushActivity.isLiving) {
                return null;
            }
            UserInfo user = UserInfoDbService.getCurrentUser();
            if (CommonPreferences.getInstance().isNeedForceUpdate()
                    || user == null
                    || !VerifyUtils.verifyUserInfoComplete(user)) {
                return null;
            }
            String openedNotification = click.getCustomContent();
            if (Utils.isEmpty(openedNotification)) return null;
            try {
                L.d("openedNotification：" + openedNotification);
                JSONObject extraJson = new JSONObject(openedNotification);
                String type = extraJson.optString("type");
                // The existing extras are changed and returned, so any keys already on the intent
                // stay beside the added action.
                Bundle bundle = activity.getIntent().getExtras();
                if (bundle == null) return null;
                if ("点赞".equals(type)) {
                    L.d("点赞");
                } else if ("好友请求".equals(type)) {
                    bundle.putInt(NewIntentCode.ACTION,
                            NewIntentCode.LAUNCH_NEW_FRIENDS);
                } else if ("认证".equals(type)) {
                    bundle.putInt(NewIntentCode.ACTION,
                            NewIntentCode.LAUNCH_ATTEST);
                    // This uses getInt, not optInt. A payload without a numeric level throws, the
                    // catch prints the error, and the method returns null, so no action is set.
                    bundle.putInt("level", extraJson.getInt("level"));
                } else if ("票友助手".equals(type)) {
                    // nonstop is compared as the string "true"; a JSON boolean true also matches,
                    // because optString turns it into "true". nonstop is checked before boId; with
                    // neither key, the message center action is used.
                    if (Utils.equals("true",
                            extraJson.optString("nonstop"))) {
                        HelperMessage helper = new HelperMessage();
                        // redirect falls back to -1 when absent, and the message is marked unread
                        // with isRead 0 before it goes into the bundle under "helperMessage".
                        helper.setRedirect(extraJson.optInt("redirect", -1));
                        helper.setH5URL(extraJson.optString("h5URL"));
                        helper.setObjectId(extraJson.optString("oID"));
                        helper.setIsRead(0);
                        helper.setMessageId(extraJson.optString("bid"));
                        bundle.putSerializable("helperMessage", helper);
                        bundle.putInt(
                                NewIntentCode.ACTION,
                                NewIntentCode.LAUNCH_MESSAGE_CENTER_DIRECT);
                        // Only a count of exactly "1" touches the PU_HELPER state here; any other
                        // count leaves it unchanged.
                        if (Utils.equals(extraJson.optString("count"), "1")) {
                            LatestMessageCache
                                    .get(LatestMessageType.PU_HELPER)
                                    .setCount(1);
                            LatestMessageType.PU_HELPER.clearCount();
                        }
                    } else if (Utils.isNotEmpty(extraJson
                            .optString("boId"))) {
                        bundle.putString("boId",
                                extraJson.optString("boId"));
                        bundle.putInt(NewIntentCode.ACTION,
                                NewIntentCode.LAUNCH_OFFER_BILL_DETAIL);
                    } else {
                        bundle.putInt(NewIntentCode.ACTION,
                                NewIntentCode.LAUNCH_MESSAGE_CENTER);
                    }
                } else if ("互动".equals(type)) {
                    bundle.putInt(NewIntentCode.ACTION,
                            NewIntentCode.LAUNCH_INTERACT_MESSAGE);
                }
                // Stats are recorded for any non-empty type, including types no branch matches.
                // Those unmatched types still return the bundle, with no action added.
                if (Utils.isNotEmpty(type)) {
                    activity.stats("通知_信鸽消息_" + type);
                }
                return bundle;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 检查应用进程是否处于前台
     * @param context Context上下文
     * @return true:context为空或应用进程在前台 false:其他情况
     */
    private static boolean isApplicationBroughtToBackground(final Context context) {
        // A null context returns true, the same answer as a foreground process.
        if (context == null) return true;
        ActivityManager activityManager = (ActivityManager) context.getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        String pkgName = context.getApplicationContext().getPackageName();

        // 通过枚举运行中的进程来查找指定包名的前台进程
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        // A null process list returns false.
        if (appProcesses == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The method returns true only for a process whose name equals this package and whose
            // importance is IMPORTANCE_FOREGROUND. A background process of this app, or no
            // matching process, gives false.
            if (appProcess.processName.equals(pkgName)) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        }
        return false;
    }
}
