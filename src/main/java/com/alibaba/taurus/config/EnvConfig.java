/*
 * Looks up environment URLs by an int kind, with the allowed kinds kept as source-only constants
 * in UrlType.
 */
package com.alibaba.taurus.config;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 环境配置接口
 */
public interface EnvConfig {
  String getUrl(@EnvConfig.UrlType int type);

  @Retention(RetentionPolicy.SOURCE)
  @interface UrlType {
    int LOGIN = 1;
    int GATEWAY = 2;
    @Deprecated
    int FILE_UPLOAD = 3;
    @Deprecated
    int FILE_DOWNLOAD = 4;
    int LONG_LINK = 5;
    int SHORT_LINK = 6;
  }
}
