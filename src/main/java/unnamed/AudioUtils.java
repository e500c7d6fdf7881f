/*
 * Static helpers for the recording code. logError writes error details to the debug log, clamp
 * bounds a setting and fails loudly in debug builds, and calculateVolume turns a 16-bit PCM buffer
 * into a volume level, which RecordManager calls on each recorded buffer.
 */
package unnamed;

import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.utils.StringUtils;

class AudioUtils {
    private static String errorCodeToString(int code) {
        return String.valueOf(code);
    }

    static void logError(String logName, String method, int errorCode, String message) {
        String msg = StringUtils.getAppendString(logName, "#",
                method, ": ErrorCode=[ ", errorCodeToString(errorCode),
                " ], message=[ ", message, " ]." );
        ImLogger.logDebug(logName, msg);
    }

    /**
     * An out-of-range value is pulled to the nearest bound, so clamp(150, 0, 100) returns 100. In
     * debug running mode the same call throws, so the bad setting gets noticed.
     */
    static int clamp(int value, int min, int max) {
        boolean needCrash = false;
        if (value < min) {
            value = min;
            needCrash = true;
        }
        if (value > max) {
            value = max;
            needCrash = true;
        }
        if (needCrash && Doraemon.MODE_DEBUG == Doraemon.getRunningMode()) {
            throw new RuntimeException("Wrong setting, please correct it to avoid unknown error!");
        }
        return value;
    }

    /**
     * Reads little-endian 16-bit samples, with the high byte keeping its sign, and sums their
     * squares. It divides by the byte count, converts to decibels, subtracts 40 with a floor of 0,
     * then doubles and adds 20. For example, samples of magnitude 1000 give about 57 dB, then 17,
     * then about 54. Silence gives log10(0), which is clamped to 0, so the result is 20.
     */
    @WorkerThread
    static double calculateVolume(@Nullable byte[] audioBytes) {
        double myVolume = 0;
        if (audioBytes == null) {
            return myVolume;
        }

        double sum = 0;
        // 2 bytes/sample
        for (int i = 0; i + 1 < audioBytes.length; i += 2) {
            int n1 = audioBytes[i] & 0xFF;
            int n2 = audioBytes[i + 1];
            int n = n1 + (n2 << 8);
            if (n >= 0x8000) {
                n = 0xFFFF - n;
            }
            sum += Math.abs(n) * Math.abs(n);
        }

        double sumVolume;
        sumVolume = sum / audioBytes.length;
        myVolume = 10 * Math.log10(sumVolume);
        myVolume = Math.max(myVolume - 40, 0);

        myVolume = myVolume * 2 + 20;

        return myVolume;
    }
}
