package com.alibaba.android.dingtalk.userbase.zim;

/**
 * Version of the face verification (zim) facade that ContactInterface hands to zimFacadeVerifyV2.
 */
public class ZimVersion {
}
