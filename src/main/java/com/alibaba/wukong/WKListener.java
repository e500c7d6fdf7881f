package com.alibaba.wukong;

/**
 * A listener of the IM SDK's events, handed on through the WKListenerProxy the app sets.
 */
public interface WKListener {
}
