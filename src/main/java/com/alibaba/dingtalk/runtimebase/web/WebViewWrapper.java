package com.alibaba.dingtalk.runtimebase.web;

/**
 * A light app's web view as the runtime hands it out.
 */
public class WebViewWrapper {
}
