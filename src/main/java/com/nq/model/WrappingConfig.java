package com.nq.model;

/**
 * The device functions an app in the sandbox may use: "1" (or unset) allows microphone, camera,
 * bluetooth and screenshots; past is the clipboard mode; openIn the share right (2 when unset).
 */
public class WrappingConfig {
    public String microphone;
    public String camera;
    public String bluetooth;
    public String screenShot;
    public int past;
    public String openIn;

    @Override
    public String toString() {
        return "WrappingConfig{microphone=" + microphone + ", camera=" + camera + ", bluetooth=" + bluetooth
                + ", screenShot=" + screenShot + ", past=" + past + ", openIn=" + openIn + "}";
    }
}
