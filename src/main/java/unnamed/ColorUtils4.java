/*
 * Static helpers that parse color strings with a fallback, scale or blend ARGB colors, test
 * whether the caller runs on the main thread, and build an authorization map.
 */
package unnamed;

import android.graphics.Color;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * @description 色值工具类
 */
public class ColorUtils4 {

    public static int parseColor(String colorStr) {
        return parseColor(colorStr, 0);
    }

    /**
     * Only strings starting with "#" or "0x" are parsed, and "0x" is rewritten first, so
     * "0xFF00FF00" becomes "#FF00FF00". Any other input, and any parse failure (logged), returns
     * defaultColor.
     */
    public static int parseColor(String colorStr, int defaultColor) {
        int ret = defaultColor;

        try {
            if (!TextUtils.isEmpty(colorStr)) {
                if (colorStr != null && colorStr.startsWith("#")) {
                    ret = Color.parseColor(colorStr);
                } else if (colorStr != null && colorStr.startsWith("0x")) {
                    ret = Color.parseColor(colorStr.replaceFirst("0x", "#"));
                }
            }
        } catch (Exception e) {
            TraceLogger2.logError("dingtalkbase", null, TextHelper.concat("getColorFromString failed, color=", colorStr));
        }

        return ret;
    }
    
    /**
     * Scales the existing alpha rather than replacing it, truncating the result: 255 * 0.5 = 127.5
     * becomes 127.
     */
    public static int withAlpha(int color, float alpha) {
        int constrainedAlpha = (int) (Color.alpha(color) * alpha);
        return Color.argb(constrainedAlpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * Interpolates each RGB channel linearly and keeps the base color's alpha. alpha 0 gives the
     * base color and alpha 1 gives the overlay. Example: red 200 over 100 at 0.25 gives 200 * 0.75
     * + 100 * 0.25 = 175.
     */
    public static int blendColor(int color, int overlayColor, float alpha) {
        final int r1 = Color.red(color);
        final int g1 = Color.green(color);
        final int b1 = Color.blue(color);

        final int r2 = Color.red(overlayColor);
        final int g2 = Color.green(overlayColor);
        final int b2 = Color.blue(overlayColor);

        final int r = blendChannel(r1, r2, alpha);
        final int g = blendChannel(g1, g2, alpha);
        final int b = blendChannel(b1, b2, alpha);

        return Color.argb(Color.alpha(color), r, g, b);
    }

    private static int blendChannel(int c1, int c2, float alpha) {
        float inverseAlpha = 1f - alpha;
        return  (int) (c1 * inverseAlpha + c2 * alpha);
    }

    public static boolean isMainThread() {
        // Compares thread ids with the main Looper's thread.
        return Thread.currentThread().getId() ==
               Looper.getMainLooper().getThread().getId();
    }

    /**
     * 构建授权信息
     * @param authBizType 发起授权的bizType
     * @param authBizEntity 发起授权的bizEntity
     * @param authCode authCode
     * @param extension 扩展字段
     * @return authInfo 封装auth_bizType auth_bizEntity
     */
    public static Map<String,String> buildAuthInfo(String authBizType, String authBizEntity, String authCode, Map<String,String> extension) {
        Map<String,String> authInfo = new HashMap<String, String>();

        // The two fixed entries are stored even when their values are null, while authCode is
        // added only if non-empty.
        authInfo.put("auth_bizType", authBizType);
        authInfo.put("auth_bizEntity", authBizEntity);

        if(!TextUtils.isEmpty(authCode)){
            authInfo.put("authCode", authCode);
        }

        // 添加其他auth开头的字段
        if(extension!=null && !extension.isEmpty()){
            for(Map.Entry<String,String> entry:extension.entrySet()){
                String key = entry.getKey();
                // The prefix test is case-insensitive, so "AUTH_x" is copied. An extension key
                // equal to "auth_bizType" replaces the fixed value because it is written later.
                if(key!=null && key.toLowerCase().startsWith("auth_")){
                    authInfo.put(key,entry.getValue());
                }
            }
        }

        return authInfo;
    }
}
