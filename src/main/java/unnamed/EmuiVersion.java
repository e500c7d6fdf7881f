/*
 * Returns the EMUI major version as an int, or 0 when the device is not EMUI or the version
 * property can't be parsed.
 */
package unnamed;

import android.os.Build;
import android.util.Log;

/**
 * 获取EMUI版本号
 */
public final class EmuiVersion {
    public static int getEmuiVersion() {
        int emuiVersion = 0;
        String currentEmuiVersion;
        boolean isEMUI = false;
        if ((Build.DISPLAY.toUpperCase()).startsWith("EMUI")) {
            isEMUI = true;
        } else {
            currentEmuiVersion = SystemPropertyUtils.getSystemProperty("ro.build.version.emui");
            if (currentEmuiVersion == null) {
                isEMUI = false;
            } else {
                if (currentEmuiVersion.contains("EmotionUI")) {
                    isEMUI = true;
                } else {
                    isEMUI = false;
                }
            }
        }
        if (isEMUI) {
            try {
                currentEmuiVersion = SystemPropertyUtils.getSystemProperty("ro.build.version.emui");
                // Takes the text between the first underscore and the first dot, so
                // "EmotionUI_8.0.0" gives 8; a missing dot or non-numeric text throws, is logged
                // and leaves 0.
                emuiVersion = Integer.parseInt(currentEmuiVersion.substring(currentEmuiVersion.indexOf("_") + 1, currentEmuiVersion.indexOf(".")));
            } catch (Exception e) {
                Log.e("OSInfo", "getEMUIVersion exception = " + e.toString());
            }
        }
        return emuiVersion;
    }
}
