/*
 * Stand-in for the VoIP media engine's core (a native engine that is not part of this build).
 * Holds only what the Java side of the conference code asks of it: the one instance and the
 * context it runs in, the application's.
 */
package com.alibaba.wukong.openav.internal.engine;

import android.content.Context;

public class AVCore {

    private static final AVCore INSTANCE = new AVCore();

    public static AVCore getInstance() {
        return INSTANCE;
    }

    /** The engine's states in the order a call goes through them. */
    public enum AVEngineState {
        IDLE, STARTING, RUNNING
    }

    private volatile AVEngineState engineState = AVEngineState.IDLE;
    private volatile int audioMode;

    /** No engine runs here, so the state stays IDLE. */
    public AVEngineState getEngineState() {
        return engineState;
    }

    /** The audio route the engine plays to (0 headset or Bluetooth, 1 earpiece, 3 speaker); recorded. */
    public void setAudioMode(int mode) {
        audioMode = mode;
    }

    /** The application context, or null before the application exists. */
    public Context getContext() {
        try {
            Object app = Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return (Context) app;
        } catch (Exception e) {
            return null;
        }
    }
}
