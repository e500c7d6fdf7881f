/*
 * Turns a style key into an ARGB color int and caches the result. getColor checks colorCache
 * first, then parses the raw string stored under the key in rawColors. Both maps are
 * ConcurrentHashMaps, which reject null keys, so callers must pass a non-null key.
 */
package unnamed;

import android.graphics.Color;
import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

class ColorConfig {
    private ConcurrentHashMap<String, String> rawColors = new ConcurrentHashMap<String, String>();
    private ConcurrentHashMap<String, Integer> colorCache = new ConcurrentHashMap<String, Integer>();

    int getColor(String stylerType, int defaultColor) {
        Integer collection = colorCache.get(stylerType);
        if (collection == null) {
            String rawColor = rawColors.get(stylerType);
            int color = parseColor(rawColor, defaultColor);
            // Only a result that differs from the default is cached, so a missing or unparseable
            // entry is parsed again on every call.
            if (color != defaultColor) {
                colorCache.put(stylerType, color);
            }
            return color;
        }
        return collection;
    }

    private int parseColor(String rawColor, int defaultColor) {
        int color = defaultColor;
        if (!TextUtils.isEmpty(rawColor)) {
            String colorString;
            // Example: "0xFF00FF00" becomes "#FF00FF00" and "ff0000" becomes "#ff0000".
            // Color.parseColor throws on a string it cannot read, and the default is kept.
            if(rawColor.startsWith("0x") || rawColor.startsWith("0X")){
                colorString = "#" + rawColor.substring(2);
            }else if(rawColor.startsWith("#")){
                colorString = rawColor;
            }else {
                colorString = "#" + rawColor;
            }

            try {
                color = Color.parseColor(colorString);
            } catch (Exception e) {
                // parse failed, use default color
            }
        }
        return color;
    }
}
