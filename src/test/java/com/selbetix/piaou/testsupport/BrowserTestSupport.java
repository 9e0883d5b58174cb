/*
 * Opens a browser from the home screen's banner ad and builds the images the browser tests give
 * the backend. openAdPage registers an HTML page and an ad whose picture is a QR code of "ad"
 * encoded as PNG. It then starts MainActivity, waits on the transactions board until its banner
 * has pages, taps the first, and returns the intent the tap started. qr and png are the image
 * helpers it uses, also open to the tests.
 */
package com.selbetix.piaou.testsupport;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.ui.main.MainActivity;
import com.selbetix.piaou.ui.transaction.TransactionsFragment;

import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;

import backend.BackendServer;
import backend.CrmRoutes;

/** Ways into the app's browsers for the browser tests, as the app takes them. */
public final class BrowserTestSupport {

    private BrowserTestSupport() {
    }

    /**
     * A stand-in page as the home board's ad (Main › 首页 banner); the banner is tapped and the
     * intent the app starts is returned.
     */
    public static Intent openAdPage(BackendServer backend, UserInfo user, String name, String html) throws Exception {
        // The value addPage returns becomes the ad's link, so tapping the ad leads to this page.
        String page = backend.area(CrmRoutes.class).addPage(name, html);
        backend.addTransactionAd(1, backend.storeImage(user.getId(), png(qr("ad"))), page);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (Fragment fragment : TransactionTestSupport.homePages(main)) {
            if (fragment instanceof TransactionsFragment) {
                // The banner loads its ads asynchronously, so it is polled until its pager exists
                // and holds at least one page.
                AppTestSupport.settleUntil(() -> banner(fragment) != null && banner(fragment).getChildCount() > 0);
                banner(fragment).getChildAt(0).performClick();
                return TransactionTestSupport.nextIntent(main);
            }
        }
        // Reached only when none of the home pages is a TransactionsFragment.
        throw new AssertionError("no TransactionsFragment on the home tab");
    }

    private static ViewPager banner(Fragment board) {
        ViewGroup header = board.getView().findViewById(R.id.convenient_banner);
        // Null for a missing or empty header, so the wait above can poll safely before layout.
        return header == null || header.getChildCount() == 0 ? null : (ViewPager) header.getChildAt(0);
    }

    /** A QR code of the text, as a bitmap. */
    public static Bitmap qr(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                // Each set module becomes opaque black and each other pixel opaque white, at one
                // module per pixel over 200 by 200.
                bitmap.setPixel(x, y, matrix.get(x, y) ? 0xff000000 : 0xffffffff);
            }
        }
        return bitmap;
    }

    public static byte[] png(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 does not change the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
