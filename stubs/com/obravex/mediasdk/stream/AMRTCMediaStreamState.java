// Stand-in for the meeting RTC engine (com.obravex.mediasdk, not available): the states of a stream being set up.
package com.obravex.mediasdk.stream;

public enum AMRTCMediaStreamState {
    AMRTCMediaStreamStateCreateSuccess,
    AMRTCMediaStreamStateCreateFailed
}
