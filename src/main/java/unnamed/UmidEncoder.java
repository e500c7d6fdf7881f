package unnamed;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/** The device id as handed to the EMM server: its UTF-8 bytes in URL-safe Base64 ("" for none). */
public final class UmidEncoder {
    private UmidEncoder() {
    }

    public static String encode(String umid) {
        if (umid == null || umid.isEmpty()) {
            return "";
        }
        return Base64.encodeToString(umid.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP | Base64.URL_SAFE);
    }
}
