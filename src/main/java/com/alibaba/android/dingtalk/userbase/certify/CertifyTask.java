package com.alibaba.android.dingtalk.userbase.certify;

/**
 * An identity check started from an activity (ContactInterface.getCertifyTask).
 */
public class CertifyTask {
}
