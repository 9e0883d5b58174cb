/*
 * Stand-in for ShareSDK's WeChat utils (MobTech, not served): the base of the app's
 * wxapi.WXEntryActivity. It reads the request WeChat starts (or restarts) it with, using the
 * served WeChat OpenSDK's own request classes: a "show message" request
 * (ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX) goes to onShowMessageFromWXReq with its message
 * (an app message's extInfo/filePath carried over), a "get message" request
 * (COMMAND_GETMESSAGE_FROM_WX) goes to onGetMessageFromWXReq. Other intents are left to the
 * subclass.
 */
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;

public class WechatHandlerActivity extends Activity {
    /** Where the OpenSDK's BaseReq.toBundle puts the request type. */
    public static final String EXTRA_COMMAND_TYPE = "_wxapi_command_type";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dispatchWechatRequest(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        dispatchWechatRequest(intent);
    }

    private void dispatchWechatRequest(Intent intent) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras == null) return;
        int type = extras.getInt(EXTRA_COMMAND_TYPE, 0);
        if (type == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX) {
            ShowMessageFromWX.Req req = new ShowMessageFromWX.Req(extras);
            onShowMessageFromWXReq(convert(req.message));
        } else if (type == ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX) {
            onGetMessageFromWXReq(new WXMediaMessage());
        }
    }

    private static WXMediaMessage convert(com.tencent.mm.opensdk.modelmsg.WXMediaMessage source) {
        if (source == null) return null;
        WXMediaMessage message = new WXMediaMessage();
        message.title = source.title;
        message.description = source.description;
        if (source.mediaObject instanceof com.tencent.mm.opensdk.modelmsg.WXAppExtendObject) {
            com.tencent.mm.opensdk.modelmsg.WXAppExtendObject app =
                    (com.tencent.mm.opensdk.modelmsg.WXAppExtendObject) source.mediaObject;
            message.mediaObject = new WXAppExtendObject(app.extInfo, app.filePath);
        }
        return message;
    }

    /** WeChat asks this app for a message to send back; the app decides what to do. */
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    /** WeChat asks this app to show a message from it. */
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
