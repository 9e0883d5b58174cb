package com.selbetix.piaou.testsupport;

import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.result.GeneratePaySignatureResult;
import com.selbetix.piaou.storage.db.UserInfoDbService;
import com.selbetix.piaou.utils.MD5;

import android.app.Activity;
import android.content.Intent;

import com.selbetix.piaou.ui.purse.VerifyPayPasswordActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;

import backend.BackendServer;
import backend.PaymentsForTests;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Wallet steps the tests take through the app's own API (and the billing service's side, by code). */
public final class WalletTestSupport {

    private WalletTestSupport() {
    }

    /** Opens user's wallet with a pay password (pm/purse/open, MD5 as the app sends it) and stores the profile again. */
    public static void openWallet(UserInfo user, String password) throws IOException {
        assertEquals(0, RestClient.purseApi().openPurse(user.getSid(), MD5.md5(password)).execute().body().code);
        UserInfo fresh = RestClient.userInfoApi().getUserInfo(user.getSid(), String.valueOf(user.getId()))
                .execute().body().data.buildUserInfo();
        fresh.setSid(user.getSid());
        fresh.setAuthCode(-10);
        UserInfoDbService.insertUserInfo(fresh);
    }

    /**
     * Binds a card as BindCardPayActivity asks for it (pm/purse/generatepaysignature); the
     * LianLian service's report that its order was paid is made by code here.
     */
    public static void bindCard(BackendServer backend, UserInfo user, String password, String cardNo) throws IOException {
        GeneratePaySignatureResult signature = RestClient.purseApi()
                .bindCardSignature(user.getSid(), MD5.md5(password), cardNo, "110101199003070011", "张三")
                .execute().body();
        PaymentsForTests.pay(backend, signature.data.no_order);
    }

    /**
     * Answers the pay-password screen the activity asked for: types password there (six digits,
     * sent as the app's MD5) and hands its result back to the activity, as Android would.
     * Returns the password screen (still open when the stand-in refused the password).
     */
    public static VerifyPayPasswordActivity enterPayPassword(Activity from, String password) {
        ShadowActivity.IntentForResult asked = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(VerifyPayPasswordActivity.class.getName(), asked.intent.getComponent().getClassName());
        VerifyPayPasswordActivity verify = Robolectric.buildActivity(VerifyPayPasswordActivity.class, asked.intent)
                .setup().get();
        ((android.widget.EditText) verify.findViewById(com.selbetix.piaou.R.id.purse_password_edit_text)).setText(password);
        AppTestSupport.settle(10);
        ShadowActivity shadow = shadowOf(verify);
        if (shadow.getResultCode() == Activity.RESULT_OK) {
            Intent data = shadow.getResultIntent();
            shadowOf(from).receiveResult(asked.intent, Activity.RESULT_OK, data);
            AppTestSupport.settle(10);
        }
        return verify;
    }
}
