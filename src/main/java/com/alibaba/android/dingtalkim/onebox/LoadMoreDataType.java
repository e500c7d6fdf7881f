package com.alibaba.android.dingtalkim.onebox;

/**
 * Which way a onebox list loads older items: pulled down at its bottom (the usual list) or pulled
 * up at its top (the OA conversation, newest last).
 */
public enum LoadMoreDataType {
    PULL_FROM_DOWN,
    PULL_FROM_UP
}
