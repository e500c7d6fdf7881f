package com.taobao.taopai.media;

import android.media.MediaFormat;

/** Reads values of a media format, with a fallback where the format lacks the key. */
public final class MediaFormatSupport {

    private MediaFormatSupport() {
    }

    public static long getLong(MediaFormat format, String key, long fallback) {
        return format.containsKey(key) ? format.getLong(key) : fallback;
    }

    /** Mono when the format does not say. */
    public static int getAudioChannelCount(MediaFormat format) {
        return format.containsKey(MediaFormat.KEY_CHANNEL_COUNT) ? format.getInteger(MediaFormat.KEY_CHANNEL_COUNT) : 1;
    }

    /** 44100 Hz when the format does not say. */
    public static int getAudioSampleRate(MediaFormat format) {
        return format.containsKey(MediaFormat.KEY_SAMPLE_RATE) ? format.getInteger(MediaFormat.KEY_SAMPLE_RATE) : 44100;
    }

    public static int getBitrate(MediaFormat format, int fallback) {
        return format.containsKey(MediaFormat.KEY_BIT_RATE) ? format.getInteger(MediaFormat.KEY_BIT_RATE) : fallback;
    }

    /** The frame rate, given as an int or a float. */
    public static float getFrameRateF(MediaFormat format, float fallback) {
        if (!format.containsKey(MediaFormat.KEY_FRAME_RATE)) {
            return fallback;
        }
        try {
            return format.getFloat(MediaFormat.KEY_FRAME_RATE);
        } catch (ClassCastException e) {
            return format.getInteger(MediaFormat.KEY_FRAME_RATE);
        }
    }

    public static int getWidth(MediaFormat format, int fallback) {
        return format.containsKey(MediaFormat.KEY_WIDTH) ? format.getInteger(MediaFormat.KEY_WIDTH) : fallback;
    }

    public static int getHeight(MediaFormat format, int fallback) {
        return format.containsKey(MediaFormat.KEY_HEIGHT) ? format.getInteger(MediaFormat.KEY_HEIGHT) : fallback;
    }

    /** Duration in microseconds. */
    public static long getDuration(MediaFormat format, long fallback) {
        return getLong(format, MediaFormat.KEY_DURATION, fallback);
    }
}
