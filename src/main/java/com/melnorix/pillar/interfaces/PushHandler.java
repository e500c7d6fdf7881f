package com.melnorix.pillar.interfaces;

/**
 * Handles the push messages meant for the cipher service (remote destroy, emergency, key update).
 */
public interface PushHandler {
    void processPushData(String data);

    /** Whether a push too long for the channel is acknowledged to the secret service. */
    boolean ackOnTooLong2DingSecret();
}
