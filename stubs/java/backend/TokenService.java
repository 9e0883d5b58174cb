/* Stand-in for the app's own server (not available): part of the in-process backend stand-in.
 * The api-token protocol of ui/account/CipherUtils.convertToken:
 *  1. pm/util/apitoken(api) -> data.token = URL-safe Base64 (no padding, no wrap) of the token
 *     encrypted with the server's PRIVATE key (RSA/ECB/PKCS1Padding), so the app recovers it with
 *     the public key ("decrypt with public key").
 *  2. The app appends "#" + its Unix seconds, encrypts that with the public key, and sends it as
 *     the token field of the protected api (pm/util/sms).
 *  3. The server decrypts with its private key and accepts it once: the token must be one it
 *     issued for that api, unused, issued at most TOKEN_LIFE_MS ago, and the seconds within
 *     MAX_SKEW_MS of the server clock. */
package backend;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.crypto.Cipher;

public class TokenService {

    public static final String RSA_SUIT = "RSA/ECB/PKCS1Padding";
    static final long TOKEN_LIFE_MS = 10 * 60 * 1000L;
    static final long MAX_SKEW_MS = 10 * 60 * 1000L;
    private static final Charset ASCII = Charset.forName("US-ASCII");

    private static class Issued {
        final String api;
        final long issuedAt;

        Issued(String api, long issuedAt) {
            this.api = api;
            this.issuedAt = issuedAt;
        }
    }

    private final Store store;
    private final ServerKeys keys;
    private final Map<String, Issued> issued = new HashMap<>();

    public TokenService(Store store, ServerKeys keys) {
        this.store = store;
        this.keys = keys;
    }

    /** "/piaoyou/mobile/util/sms" and "piaoyou/mobile/util/sms" name the same api. */
    static String normalizeApi(String api) {
        return Router.strip(api == null ? "" : api.trim());
    }

    /** Issues a token for api; returns it encrypted with the private key, URL-safe Base64. */
    public String issue(String api) throws ApiException {
        String token = store.randomToken(24);
        forgetOld();
        issued.put(token, new Issued(normalizeApi(api), store.now()));
        try {
            Cipher cipher = Cipher.getInstance(RSA_SUIT);
            cipher.init(Cipher.ENCRYPT_MODE, keys.privateKey);
            byte[] sealed = cipher.doFinal(token.getBytes(ASCII));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(sealed);
        } catch (GeneralSecurityException e) {
            throw new ApiException("令牌生成失败");
        }
    }

    /** Checks the app's "token#seconds" for api and uses the token up; throws when it fails. */
    public void verify(String api, String sealed) throws ApiException {
        if (sealed == null || sealed.trim().isEmpty()) {
            throw new ApiException("缺少令牌");
        }
        String plain;
        try {
            byte[] raw = decodeBase64(sealed.trim());
            Cipher cipher = Cipher.getInstance(RSA_SUIT);
            cipher.init(Cipher.DECRYPT_MODE, keys.privateKey);
            plain = new String(cipher.doFinal(raw), ASCII);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            BackendServer.log("token rejected: cannot decrypt (" + e + ")");
            throw new ApiException("令牌无效");
        }
        int hash = plain.lastIndexOf('#');
        if (hash <= 0) {
            BackendServer.log("token rejected: no '#seconds' in the decrypted token");
            throw new ApiException("令牌无效");
        }
        String token = plain.substring(0, hash);
        long seconds;
        try {
            seconds = Long.parseLong(plain.substring(hash + 1).trim());
        } catch (NumberFormatException e) {
            throw new ApiException("令牌无效");
        }
        Issued entry = issued.get(token);
        long now = store.now();
        if (entry == null) {
            BackendServer.log("token rejected: not issued or already used");
            throw new ApiException("令牌已失效，请重试");
        }
        if (!entry.api.equals(normalizeApi(api))) {
            BackendServer.log("token rejected: issued for " + entry.api + ", used for " + api);
            throw new ApiException("令牌无效");
        }
        if (now - entry.issuedAt > TOKEN_LIFE_MS) {
            issued.remove(token);
            throw new ApiException("令牌已过期，请重试");
        }
        if (Math.abs(now - seconds * 1000L) > MAX_SKEW_MS) {
            BackendServer.log("token rejected: app time " + seconds + " s, server time " + now / 1000
                    + " s (see BackendServer.setClock)");
            throw new ApiException("手机时间不正确，请校准后重试");
        }
        issued.remove(token);
    }

    private static byte[] decodeBase64(String s) {
        String t = s.replace('+', '-').replace('/', '_').replace("=", "").replace("\n", "").replace("\r", "");
        return Base64.getUrlDecoder().decode(t);
    }

    private void forgetOld() {
        long now = store.now();
        for (Iterator<Issued> it = issued.values().iterator(); it.hasNext(); ) {
            if (now - it.next().issuedAt > TOKEN_LIFE_MS) {
                it.remove();
            }
        }
    }
}
