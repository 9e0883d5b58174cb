/*
 * Receives WeChat SDK callbacks for the app. It hands the launch intent, and any later one, to
 * IWXAPI; turns a successful authorisation response into a bus event and then closes; and reacts
 * to messages WeChat sends to the app. requestSign starts the authorisation elsewhere, and its
 * result comes back to this activity's onResp.
 */
package com.selbetix.piaou.wxapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.selbetix.piaou.BusProvider;
import com.selbetix.piaou.R;
import com.selbetix.piaou.event.CommonEvent;
import com.selbetix.piaou.utils.L;
import com.selbetix.piaou.utils.UITools;

public class WXEntryActivity extends WechatHandlerActivity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // handleIntent parses the intent WeChat started this activity with and calls onReq or
        // onResp on this handler.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current when this instance is reused; handleIntent then
        // dispatches the new request or response.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    //app发送消息给微信，处理返回消息的回调
    @Override
    public void onResp(BaseResp baseResp) {
        L.t("MicroMsg onPayFinish, code = " + baseResp.errCode + "  " + baseResp.errStr
                + "  " + baseResp.transaction + "  " + baseResp.openId + "  " + baseResp.getType());
        // Only a successful SendAuth response is acted on. Denied, cancelled and all other results
        // are only logged. Either way this blank page then closes.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                break;
            case BaseResp.ErrCode.ERR_OK:
                switch (baseResp.getType()) {
                    case ConstantsAPI.COMMAND_SENDAUTH:
                        if (baseResp instanceof SendAuth.Resp) {
                            // Subscribers on the bus receive the whole SendAuth response.
                            BusProvider.post(new CommonEvent.WechatSignSuccessEvent((SendAuth.Resp) baseResp));
                        }
                        break;
                }
                break;
        }
        finish();
    }

    // 微信发送请求到第三方应用时，会回调到该方法
    @Override
    public void onGetMessageFromWXReq(WXMediaMessage wxMediaMessage) {
        // Brings the app forward by starting its launcher activity.
        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        startActivity(launchIntent);
    }

    @Override
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
        // Only app-extend messages are shown, as a short toast of their extInfo text.
        if (msg != null && msg.mediaObject != null && (msg.mediaObject instanceof WXAppExtendObject)) {
            WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
            Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks WeChat for user-info authorisation with the snsapi_userinfo scope. If the WeChat client
     * is not installed, a toast tells the user and no request is sent. Otherwise the answer
     * arrives later through onResp.
     */
    public static void requestSign(Context context) {
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        final IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        if (!api.isWXAppInstalled()) {
            UITools.showToast(context, context.getString(R.string.did_not_install_wechat_client_tip));
            return;
        }
        api.sendReq(req);
    }
}
