package com.selbetix.piaou.testsupport;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;
import com.selbetix.piaou.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.a.b;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/** Helpers of the account tests (ui/account, ui/me EditPhone, setting logout, wxapi). */
public final class AccountTestSupport {

    private AccountTestSupport() {
    }

    /** Types text into the EditText id of activity, then lets its watchers run. */
    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        AppTestSupport.settle(2);
    }

    /**
     * What the WeChat app sends to wxapi.WXEntryActivity after the user agreed to sign in: a
     * SendAuth response with the authorization code, in the OpenSDK's message envelope (its token
     * key, content, sdk version, WeChat's package and the checksum the SDK checks).
     */
    public static Intent wechatSignInResult(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = code;
        resp.state = "";
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        int sdkVersion = 0x25000001;
        String sender = "com.tencent.mm";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class);
        intent.putExtras(extras);
        intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        intent.putExtra("_mmessage_content", content);
        intent.putExtra("_mmessage_sdkVersion", sdkVersion);
        intent.putExtra("_mmessage_appPackage", sender);
        intent.putExtra("_mmessage_checksum", b.a(content, sdkVersion, sender));
        return intent;
    }

    /** Clicks the view of activity that shows text (e.g. a toolbar button the code adds). */
    public static void clickText(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no view shows " + text);
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** What the Boxing picker returns when the user picks one photo: a small PNG written to the cache dir. */
    public static Intent pickedImage(String name) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<BaseMedia> medias = new ArrayList<>();
        medias.add(new ImageMedia(name, file.getAbsolutePath()));
        return new Intent().putParcelableArrayListExtra(Boxing.EXTRA_SELECTED_MEDIA, medias);
    }

    /** The picker activity returns image to the screen that started it for a result. */
    public static void returnPick(Activity activity, Intent image) {
        org.robolectric.shadows.ShadowActivity.IntentForResult picker =
                org.robolectric.Shadows.shadowOf(activity).getNextStartedActivityForResult();
        org.robolectric.Shadows.shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, image);
        AppTestSupport.settle(10);
    }
}
