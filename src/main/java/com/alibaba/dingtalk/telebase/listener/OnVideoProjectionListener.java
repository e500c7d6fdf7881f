package com.alibaba.dingtalk.telebase.listener;

/**
 * Told of a video projection's progress by the teleconference module.
 */
public interface OnVideoProjectionListener {
}
