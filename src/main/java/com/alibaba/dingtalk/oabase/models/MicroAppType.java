package com.alibaba.dingtalk.oabase.models;

/**
 * The built-in micro apps the chat toolbar opens in its own way.
 */
public enum MicroAppType {
    MicroAppTypeYunPan,
    MicroAppTypeEmail,
    MicroAppTypeQianDao,
    MicroAppTypeRiZhi,
    MicroAppTypeShenPi
}
