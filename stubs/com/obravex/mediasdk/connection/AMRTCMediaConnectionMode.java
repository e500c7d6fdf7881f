// Stand-in for the meeting RTC engine (com.obravex.mediasdk, not available): whether media goes through the server or between the clients.
package com.obravex.mediasdk.connection;

public enum AMRTCMediaConnectionMode {
    AMRTCMediaConnectionModeServer,
    AMRTCMediaConnectionModeClient
}
