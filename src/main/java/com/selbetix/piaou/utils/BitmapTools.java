package com.selbetix.piaou.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.view.View;

import com.selbetix.piaou.storage.file.FileService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmaps drawn from views or from data, written as JPEG files.
 */
public class BitmapTools {

    private static final int JPEG_QUALITY = 90;

    private BitmapTools() {
    }

    /**
     * Writes the bitmap as a JPEG, creating missing folders. Returns false after printing the
     * cause when the file can't be written.
     */
    public static boolean compress2JpegFile(Bitmap bitmap, String filePath) {
        if (bitmap == null || Utils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            boolean ok = bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
            out.flush();
            return ok;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Pixel size of an image file without decoding its pixels; 0x0 when it can't be read.
     */
    public static ImageSize getImageSize(String imagePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        if (imagePath != null) {
            BitmapFactory.decodeFile(imagePath, options);
        }
        return new ImageSize(Math.max(options.outWidth, 0), Math.max(options.outHeight, 0));
    }

    /**
     * Draws the view on a white background. A view that has not been laid out (inflated but not
     * attached) is first measured at the screen width with its natural height. Null when the view
     * has no size.
     */
    public static Bitmap getViewBitmap(Activity activity, View view) {
        if (view == null) {
            return null;
        }
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            int width = activity != null ? DisplayUtils.width(activity) : view.getResources().getDisplayMetrics().widthPixels;
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        int width = view.getWidth();
        int height = view.getHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }
        try {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            view.draw(canvas);
            return bitmap;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A card image showing the name and ID number a user submitted for identity checks, for
     * pages that show the submission without the original photo. Null when it can't be written.
     */
    public static Uri getIdcardBitmap(Activity activity, String name, String idcard) {
        String[][] rows = {
                {"姓　　名", name},
                {"身份证号", idcard}
        };
        return drawCard(activity, "身份信息", rows, "idcard_" + Math.abs((name + "|" + idcard).hashCode()) + ".jpg");
    }

    /**
     * The payment voucher for an offer bill: payee name, account, bank, the amount in Chinese
     * capitals and the offer bill number as the remark.
     */
    public static Uri getPaymentVoucherBitmap(Activity activity, String accountName, String accountSerino,
                                              String bankName, String amountUpper, String offerBillSerino) {
        String[][] rows = {
                {"收款户名", accountName},
                {"收款账号", TextTools.formatBankNumber(accountSerino)},
                {"开户银行", bankName},
                {"金额大写", amountUpper},
                {"附　　言", offerBillSerino}
        };
        String key = accountName + "|" + accountSerino + "|" + bankName + "|" + amountUpper + "|" + offerBillSerino;
        return drawCard(activity, "付款凭证", rows, "voucher_" + Math.abs(key.hashCode()) + ".jpg");
    }

    /**
     * Draws a white card with a title and one "label  value" line per row, saves it in the cache
     * folder and returns its file uri.
     */
    private static Uri drawCard(Context context, String title, String[][] rows, String fileName) {
        if (context == null) {
            return null;
        }
        float density = context.getResources().getDisplayMetrics().density;
        int width = (int) (340 * density);
        float padding = 20 * density;
        float lineHeight = 32 * density;
        float titleHeight = 48 * density;
        int height = (int) (titleHeight + rows.length * lineHeight + padding * 2);

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);

        Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(density);
        border.setColor(0xFFDDDDDD);
        canvas.drawRoundRect(new RectF(density, density, width - density, height - density),
                6 * density, 6 * density, border);

        Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        titlePaint.setColor(0xFF333333);
        titlePaint.setTextSize(18 * density);
        titlePaint.setFakeBoldText(true);
        canvas.drawText(title, padding, padding + 18 * density, titlePaint);

        Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setColor(0xFF999999);
        labelPaint.setTextSize(14 * density);
        Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        valuePaint.setColor(0xFF333333);
        valuePaint.setTextSize(14 * density);

        float valueX = padding + labelPaint.measureText("身份证号") + 16 * density;
        float y = padding + titleHeight;
        for (String[] row : rows) {
            canvas.drawText(row[0], padding, y, labelPaint);
            canvas.drawText(row[1] == null ? "" : row[1], valueX, y, valuePaint);
            y += lineHeight;
        }

        String dir = Utils.isNotEmpty(FileService.CACHE_DIR)
                ? FileService.CACHE_DIR : context.getCacheDir().getAbsolutePath() + File.separator;
        String path = dir + fileName;
        boolean saved = compress2JpegFile(bitmap, path);
        bitmap.recycle();
        return saved ? Uri.fromFile(new File(path)) : null;
    }
}
