package com.selbetix.piaou.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.selbetix.piaou.Constant;
import com.selbetix.piaou.bean.Customer;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.net.model.CommonModel;

/**
 * Starts phone calls; a call to a user is counted on the server. Calls to a user or a CRM customer are remembered in
 * Constant.currCallUserInfo / Constant.currCallCustomer, so that PhoneBroadcastReceiver can time
 * the call and the screens can ask for an evaluation or a status record when it ends.
 */
public class CallUtils {

    private CallUtils() {
    }

    /**
     * Calls a plain number (customer service, a number in a message); nothing is remembered.
     */
    public static void call(Context context, String phone) {
        dial(context, phone);
    }

    /**
     * Calls a user. type names the place the call starts from (e.g. "聊天设置") and only goes to
     * the log.
     */
    public static void call(Context context, UserInfo userInfo, String type) {
        if (userInfo == null || Utils.isEmpty(userInfo.getPhone())) {
            UITools.showToast(context, "没有电话信息");
            return;
        }
        L.d("CallUtils", "call user " + userInfo.getId() + " from " + type);
        // the call is counted on the server (pm/usr/callstat): where it starts from and whom
        CommonModel.statCall(type, userInfo.getId());
        Constant.currCallCustomer = null;
        Constant.currCallUserInfo = userInfo;
        dial(context, userInfo.getPhone());
    }

    /**
     * Calls a user known only by id, name and phone, e.g. the sender of a chat message.
     */
    public static void call(Context context, int uid, String realname, String phone, String type) {
        UserInfo userInfo = new UserInfo(uid, realname);
        userInfo.setPhone(phone);
        call(context, userInfo, type);
    }

    /**
     * Calls one of a CRM customer's numbers.
     */
    public static void call(Context context, Customer customer, String phone) {
        if (Utils.isEmpty(phone)) {
            UITools.showToast(context, "没有电话信息");
            return;
        }
        Constant.currCallUserInfo = null;
        Constant.currCallCustomer = customer;
        dial(context, phone);
    }

    /**
     * With the CALL_PHONE permission the call is placed at once; without it the dialer opens
     * with the number filled in.
     */
    private static void dial(Context context, String phone) {
        if (context == null || Utils.isEmpty(phone)) {
            return;
        }
        // Spaces and dashes from formatted numbers are dropped, e.g. "400-000 0000".
        String number = phone.replaceAll("[\\s-]", "");
        boolean canCall = !Utils.lacksPermission(context, Manifest.permission.CALL_PHONE);
        Intent intent = new Intent(canCall ? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            e.printStackTrace();
            UITools.showToast(context, "无法拨打电话");
        }
    }
}
