// Stand-in for the meeting RTC engine's shared GL context (com.obravex.mediasdk.render, the engine
// is not available): a plain token shared by the video views.
package com.obravex.mediasdk.render;

public class AMRTCEglBase {
}
