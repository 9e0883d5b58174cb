/*
 * Encodes text into a QR code bitmap and decodes a QR code from an image file, both through ZXing
 * core. Encoding asks QRCodeWriter for a bit matrix of the requested size and paints each cell
 * black or white. Decoding first reads only the image bounds and picks a power-of-two sample size
 * that keeps both sides within 1024 pixels. It then decodes the bitmap, copies its pixels and
 * frees it, and runs a QR-only, try-harder decode. Every failure on the decoding path gives null,
 * while encoding failures surface as WriterException.
 */
package com.selbetix.piaou.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * QR codes through ZXing core: drawing one for a text, and reading one from an image file.
 */
public class ZXingUtils {

    /**
     * Images are read at most this wide/high; QR codes stay readable and large photos don't
     * exhaust memory.
     */
    private static final int MAX_DECODE_SIZE = 1024;

    private ZXingUtils() {
    }

    /**
     * A black-on-white QR code of content (UTF-8, error correction M, 1-module margin) exactly
     * width x height pixels.
     */
    public static Bitmap createQrBitmap(String content, int width, int height) throws WriterException {
        // Null or empty content is reported the same way as any other encoding failure.
        if (content == null || content.length() == 0) {
            throw new WriterException("empty content");
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.M);
        hints.put(EncodeHintType.MARGIN, 1);
        // The matrix already has the requested width and height, with the modules scaled up to
        // fill it.
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);

        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                // One ARGB value per pixel in row-major order. Dark modules become opaque black
                // and all other pixels opaque white.
                pixels[offset + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * The text of the QR code in the image file, or null when the file can't be read or holds no
     * QR code.
     */
    public static String parseQrImage(String imagePath) {
        if (Utils.isEmpty(imagePath)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only pass reads the size without allocating pixels. A size of zero or less
        // means the file is missing or is not an image.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        // Doubles until both sides fit. A 3000x4000 photo goes 1 → 2 (2000 high, still too big) →
        // 4, giving 750x1000.
        int sample = 1;
        while (options.outWidth / sample > MAX_DECODE_SIZE || options.outHeight / sample > MAX_DECODE_SIZE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeFile(imagePath, options);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
        if (bitmap == null) {
            return null;
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // The pixels are already copied into the array, so the bitmap is freed before the slow
        // decode.
        bitmap.recycle();

        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        // TRY_HARDER spends more time searching for a code, and POSSIBLE_FORMATS limits the search
        // to QR codes.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        try {
            Result result = new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
            return result.getText();
        } catch (NotFoundException e) {
            return null;
        }
    }
}
