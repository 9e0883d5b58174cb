/*
 * Feeds WeChat OpenSDK messages to WXEntryActivity the way WeChat would, then checks how it
 * reacts. A successful sign-in response is posted on the event bus as WechatSignSuccessEvent and
 * the screen finishes. A cancelled one posts nothing. A show-message request toasts its extInfo,
 * and a get-message request launches WelcomeActivity. The listener is registered before and
 * unregistered after each test, so signed only collects events posted during that test.
 */
package com.selbetix.piaou.wxapi;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.selbetix.piaou.BusProvider;
import com.selbetix.piaou.event.CommonEvent;
import com.selbetix.piaou.ui.main.WelcomeActivity;
import com.squareup.otto.Subscribe;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.GetMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** WeChat delivers its answers and requests to wxapi.WXEntryActivity. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityHostTest {

    /**
     * Sign-in responses caught from the bus, in the order they were posted.
     */
    private final List<SendAuth.Resp> signed = new ArrayList<>();

    private final Object listener = new Object() {
        @Subscribe
        public void sign(CommonEvent.WechatSignSuccessEvent e) {
            signed.add(e.sendAuthResp);
        }
    };

    @Before
    public void setUp() {
        BusProvider.register(listener);
    }

    @After
    public void tearDown() {
        BusProvider.unregister(listener);
    }

    /**
     * What WeChat does: the OpenSDK's own channel builds the checksummed intent for
     * <pkg>.wxapi.WXEntryActivity, and WeChat marks it with its token.
     */
    private static Activity deliver(Bundle message) {
        Application app = RuntimeEnvironment.getApplication();
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        args.bundle = message;
        // The SDK channel builds the intent for the package's wxapi entry and starts it.
        // Robolectric records it instead of launching, so getNextStartedActivity can read it back.
        MMessageActV2.send(app, args);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), intent.getComponent().getClassName());
        // The target is checked on the intent as built; the token extra is then added and the
        // activity goes through full setup, which is when it handles the message.
        intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        return Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
    }

    @Test
    public void signInAnswerPostsWechatSignSuccess() {
        // toBundle writes the response in the SDK's bundle form, which the entry activity reads
        // back.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "wx-code-1";
        resp.state = "piaou";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        Activity entry = deliver(bundle);

        // Exactly one event, carrying the same code.
        assertEquals(1, signed.size());
        assertEquals("wx-code-1", signed.get(0).code);
        // the answer handed on, the blank pay_result page closes
        assertTrue(entry.isFinishing());
    }

    @Test
    public void cancelledSignInPostsNothing() {
        SendAuth.Resp resp = new SendAuth.Resp();
        // A user-cancelled response must still close the screen, but nothing is posted.
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        assertTrue(deliver(bundle).isFinishing());
        assertTrue(signed.isEmpty());
    }

    @Test
    public void requestsFromWechatShowTheMessageOrOpenTheApp() {
        WXAppExtendObject app = new WXAppExtendObject();
        app.extInfo = "来自微信的消息";
        ShowMessageFromWX.Req show = new ShowMessageFromWX.Req();
        // The media message wraps an app-extend object, and its extInfo is the text the toast must
        // show.
        show.message = new WXMediaMessage(app);
        Bundle bundle = new Bundle();
        show.toBundle(bundle);
        deliver(bundle);
        assertEquals("来自微信的消息", ShadowToast.getTextOfLatestToast());

        GetMessageFromWX.Req get = new GetMessageFromWX.Req();
        bundle = new Bundle();
        get.toBundle(bundle);
        Activity entry = deliver(bundle);
        // The launch is read from the entry activity that handled the get-message request.
        Intent launch = shadowOf(entry).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());
    }
}
