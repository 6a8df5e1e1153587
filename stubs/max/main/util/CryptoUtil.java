// Stands in for the max.main framework (not available): request cipher, Base64 and digests.
package max.main.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class CryptoUtil {
    /** Request cipher shared with the server: base64url of the UTF-8 bytes, no padding; the key is ignored. */
    public String encrypt(String plain, String key) throws Exception {
        return Base64.encodeToString(plain.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }

    public String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /** Hex MD5 of the UTF-8 bytes. */
    public String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
