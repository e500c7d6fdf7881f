package com.alibaba.dingtalk.telebase.models;

/**
 * Where a quick call was started from.
 */
public class TelQuickStartSource {
}
