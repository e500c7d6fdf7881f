/*
 * Vibrates the device once for 100 ms, but only if it has a vibrator, using the one-shot effect
 * API on Android O and later and the older duration call before that.
 */
package com.alibaba.dinggov.notification.hw;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

/**
 * 封装设备的振动
 */
public class VibratorManager {
    private static long vibrateDuration = 100;
    private Vibrator vibrator;

    public VibratorManager(Context context) {
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public boolean isVibratorAvailable() {
        // A missing vibrator service counts as no vibrator, so vibrate() then does nothing.
        return vibrator != null && vibrator.hasVibrator();
    }

    public void vibrate() {
        if (isVibratorAvailable()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(vibrateDuration, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vibrator.vibrate(vibrateDuration);
            }
        }
    }

}
