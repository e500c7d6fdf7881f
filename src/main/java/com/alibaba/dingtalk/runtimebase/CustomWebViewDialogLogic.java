package com.alibaba.dingtalk.runtimebase;

/**
 * What a custom web view dialog does, handed to the dialog screen.
 */
public interface CustomWebViewDialogLogic {
}
