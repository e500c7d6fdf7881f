package com.alibaba.dingtalk.runtimebase.models;

/**
 * A light app page to preload, open or recycle.
 */
public class PreloadModel {
}
