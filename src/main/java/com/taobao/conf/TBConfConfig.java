package com.taobao.conf;

/** Call settings handed to the native engine by TBConf.registerCallConfig. */
public class TBConfConfig {
}
