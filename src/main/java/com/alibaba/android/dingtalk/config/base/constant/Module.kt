/*
 * Names the modules that ConfigKey entries belong to, each with a lowercase identifier.
 */
package com.alibaba.android.dingtalk.config.base.constant

enum class Module(val value: String) {
    IM("im"), HYBRID("hybrid"), DING("ding"), CUSTOMIZE("customize"),
    SCAN("scan"), CONTACT("contact"), GENERAL("general"), CSPACE("cspace");
}
