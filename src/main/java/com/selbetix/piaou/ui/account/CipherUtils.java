/*
 * Converts server values using an RSA public key that a native library returns as a Base64 string.
 * convertToken decrypts a URL-safe Base64 token with that key, appends '#' and the current time in
 * seconds, then re-encrypts with the same key. convertVideoUrl decrypts an RSA blob whose first 16
 * bytes are an IV and whose remainder is an AES key, then AES-CBC-decrypts the URL with it.
 * Checked crypto failures return an empty string, most of them after showing a toast and reporting
 * the error.
 */
package com.selbetix.piaou.ui.account;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Base64;
import android.widget.Toast;

import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.ColumnVideoInfo;
import com.selbetix.piaou.stats.ErrorStats;
import com.selbetix.piaou.utils.Utils;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加密工具，RSA公钥由native库提供
 */
public class CipherUtils {
    static {
        // The static block runs once, when the class is first used, so the library is loaded
        // before mimi() can be called.
        System.loadLibrary("mimi");
    }

    // 编码
    public static final int BASE64_FLAG = Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE;

    public static final String RSA = "RSA";
    public static final String RSA_SUIT = "RSA/ECB/PKCS1Padding";
    public static final String AES = "AES";
    public static final String AES_SUIT = "AES/CBC/PKCS5Padding";

    /**
     * getPublicKey expects this to return Base64 text of an X.509-encoded RSA public key.
     */
    public native String mimi();

    /**
     * A null device_token throws at getBytes, and malformed Base64 throws from Base64.decode;
     * neither is caught here, unlike the checked crypto exceptions.
     */
    public static String convertToken(Context context, String device_token) {
        PublicKey publicKey;
        try {
            // RSA 公钥
            publicKey = getPublicKey();
        } catch (NoSuchAlgorithmException e) {
            toast(context, R.string.no_such_algorithm_exception, e);
            return "";
        } catch (InvalidKeySpecException e) {
            toast(context, R.string.invalid_key_spec_exception, e);
            return "";
        }

        byte[] plainText;
        try {
            // 解密
            Cipher cipher = Cipher.getInstance(RSA_SUIT);
            cipher.init(Cipher.DECRYPT_MODE, publicKey);
            // doFinal treats the whole decoded token as one RSA block.
            plainText = cipher.doFinal(Base64.decode(device_token.getBytes(), BASE64_FLAG));
        } catch (NoSuchAlgorithmException e) {
            toast(context, R.string.no_such_algorithm_exception, e);
            return "";
        } catch (NoSuchPaddingException e) {
            toast(context, R.string.no_such_padding_exception, e);
            return "";
        } catch (InvalidKeyException e) {
            toast(context, R.string.invalid_key_exception, e);
            return "";
        } catch (BadPaddingException e) {
            toast(context, R.string.bad_padding_exception, e);
            return "";
        } catch (IllegalBlockSizeException e) {
            toast(context, R.string.illegal_block_size_exception, e);
            return "";
        }

        // 追加秒级时间戳
        String expire = "#" + System.currentTimeMillis() / 1000;
        // Example: a 10-digit second count gives an 11-byte suffix such as '#' plus ten digits.
        // The combined bytes must still fit one PKCS1 block (key bytes minus 11), or doFinal
        // throws IllegalBlockSizeException.
        byte[] plainText1 = concat(plainText, expire.getBytes());

        Cipher cipher2;
        try {
            // 加密
            cipher2 = Cipher.getInstance(RSA_SUIT);
        } catch (NoSuchAlgorithmException e) {
            toast(context, R.string.no_such_algorithm_exception, e);
            return "";
        } catch (NoSuchPaddingException e) {
            toast(context, R.string.no_such_padding_exception, e);
            return "";
        }
        try {
            // Encryption reuses the same public key that was used for decryption above.
            cipher2.init(Cipher.ENCRYPT_MODE, publicKey);
            byte[] encodeText = cipher2.doFinal(plainText1);
            // The output uses the same URL-safe, unpadded, unwrapped encoding as the input token.
            return Base64.encodeToString(encodeText, BASE64_FLAG);
        } catch (IllegalBlockSizeException e) {
            toast(context, R.string.illegal_block_size_exception, e);
            return "";
        } catch (BadPaddingException e) {
            toast(context, R.string.bad_padding_exception, e);
            return "";
        } catch (InvalidKeyException e) {
            toast(context, R.string.invalid_key_exception, e);
            return "";
        }
    }

    /**
     * A null info gives an empty string; otherwise its key and encrypted URL are passed to the
     * overload below.
     */
    public static String convertVideoUrl(Context context, ColumnVideoInfo info) {
        if (info == null) {
            return "";
        }
        return convertVideoUrl(context, info.getAeskey(), info.getFullUrlEncrypt());
    }

    public static String convertVideoUrl(Context context, String aesKey, String cipherUrl) {
        // Returns before loading any key when Utils.isEmpty reports either input empty.
        if (Utils.isEmpty(aesKey) || Utils.isEmpty(cipherUrl)) {
            return "";
        }

        PublicKey publicKey = null;
        try {
            // RSA 公钥
            publicKey = getPublicKey();
        } catch (NoSuchAlgorithmException e) {
            toast(context, R.string.no_such_algorithm_exception, e);
            return "";
        } catch (InvalidKeySpecException e) {
            toast(context, R.string.invalid_key_spec_exception, e);
            return "";
        }
        try {
            // 解密出 IV(前16字节) 和 AES密钥
            final Cipher cipher = Cipher.getInstance(RSA_SUIT);
            cipher.init(Cipher.DECRYPT_MODE, publicKey);
            byte[] keyAndVi = cipher.doFinal(Base64.decode(aesKey.getBytes(), BASE64_FLAG));

            // AES解密
            Cipher aesCipher = Cipher.getInstance(AES_SUIT);
            // Bytes from index 16 onward form the AES key, so the blob needs 16 plus 16, 24 or 32
            // bytes. For example, 48 bytes give a 16-byte IV and a 32-byte key; other lengths
            // throw InvalidKeyException.
            final Key key = new SecretKeySpec(
                    Arrays.copyOfRange(keyAndVi, 16, keyAndVi.length), AES);
            // The first 16 bytes are the CBC IV, which matches the AES block size.
            final AlgorithmParameterSpec iv = new IvParameterSpec(Arrays.copyOf(keyAndVi, 16));
            aesCipher.init(Cipher.DECRYPT_MODE, key, iv);
            byte[] urlPlain = aesCipher.doFinal(Base64.decode(cipherUrl, BASE64_FLAG));
            // Decodes the bytes with the platform default charset, which is UTF-8 on Android.
            return new String(urlPlain);
        } catch (NoSuchAlgorithmException e) {
            toast(context, R.string.no_such_algorithm_exception, e);
            return "";
        } catch (NoSuchPaddingException e) {
            toast(context, R.string.no_such_padding_exception, e);
            return "";
        } catch (InvalidKeyException e) {
            toast(context, R.string.invalid_key_exception, e);
            return "";
        } catch (BadPaddingException e) {
            toast(context, R.string.bad_padding_exception, e);
            return "";
        } catch (IllegalBlockSizeException e) {
            toast(context, R.string.illegal_block_size_exception, e);
            return "";
        } catch (InvalidAlgorithmParameterException e) {
            // This case only prints the stack trace, with no toast and no error report.
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Example: a={1,2}, b={3}. copyOf gives {1,2,0}, and arraycopy fills index 2, giving {1,2,3}.
     */
    private static byte[] concat(byte[] a, byte[] b) {
        int aLen = a.length;
        int bLen = b.length;
        byte[] c = Arrays.copyOf(a, aLen + bLen);
        System.arraycopy(b, 0, c, aLen, bLen);
        return c;
    }

    /**
     * A new instance is made on each call only to reach the instance native method, so the key is
     * rebuilt on every conversion.
     */
    private static PublicKey getPublicKey() throws NoSuchAlgorithmException, InvalidKeySpecException {
        CipherUtils utils = new CipherUtils();
        String publicKeyStr = utils.mimi();
        // The key text uses Base64.DEFAULT, not BASE64_FLAG.
        byte[] publicKeyBytes = Base64.decode(publicKeyStr, Base64.DEFAULT);
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(publicKeyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        return keyFactory.generatePublic(x509KeySpec);
    }

    /**
     * Does nothing for a null context, an empty message or a finishing Activity; in those cases it
     * neither prints nor reports. Otherwise it shows the message with the exception text, prints
     * the trace and reports the error with device maker, model and SDK level. Exceptions raised
     * along the way are caught, so callers never fail here.
     */
    public static void toast(Context context, int msgRes, Exception e) {
        if (context == null) {
            return;
        }
        try {
            String msg = context.getString(msgRes);
            if (Utils.isEmpty(msg)) {
                return;
            }
            if (context instanceof Activity && ((Activity) context).isFinishing()) {
                return;
            }
            Toast.makeText(context, msg + ":" + e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
            ErrorStats.reportError(context, msg + "  " + e.getMessage() + "  " + "MANUFACTURER:"
                    + Build.MANUFACTURER + " MODEL:" + Build.MODEL + " SDK:" + Build.VERSION.SDK_INT);
        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }
}
