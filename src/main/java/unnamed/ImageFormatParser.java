/*
 * Turns a possibly URL-encoded JSON string into a DtImageFormat, falling back to
 * DtImageFormat.buildDefault at each point where decoding or parsing fails or yields nothing.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalkim.mdrender.format.DtImageFormat;

import java.net.URLDecoder;

/**
 *
 * 解析DtImageFormat
 */
public class ImageFormatParser {
    public static DtImageFormat parseImageFormat(String imageFormat) {
        DtImageFormat dtImageFormat;

        if(TextUtils.isEmpty(imageFormat)) {
            dtImageFormat = DtImageFormat.buildDefault(null);
        } else {

            try {
                // URLDecoder.decode without a charset uses the platform default; a malformed
                // percent sequence throws and lands in the outer catch, which seeds the default
                // with the raw input.
                String result = URLDecoder.decode(imageFormat);

                if(!TextUtils.isEmpty(result)) {
                    try {
                        dtImageFormat = JsonUtils.fromJson(result, DtImageFormat.class);

                        // A null or throwing JSON parse still yields a default, seeded with the
                        // decoded text rather than the raw input.
                        if(dtImageFormat == null) {
                            dtImageFormat = DtImageFormat.buildDefault(result);
                        }

                    } catch(Exception e) {
                        e.printStackTrace();
                        dtImageFormat = DtImageFormat.buildDefault(result);
                    }
                } else {
                    dtImageFormat = DtImageFormat.buildDefault(imageFormat);
                }

            } catch(Exception e) {
                e.printStackTrace();
                dtImageFormat = DtImageFormat.buildDefault(imageFormat);
            }

        }

        return dtImageFormat;
    }
}
