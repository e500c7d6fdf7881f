// Stand-in for the meeting RTC engine (com.obravex.mediasdk, not available): the states of the signalling transport.
package com.obravex.mediasdk.transport;

public enum AMRTCMediaTransportState {
    kAMRTCMediaTransportStateNew,
    kAMRTCMediaTransportStateOpen,
    kAMRTCMediaTransportStateRegistered,
    kAMRTCMediaTransportStateRegisteredFailed,
    kAMRTCMediaTransportStateClose
}
