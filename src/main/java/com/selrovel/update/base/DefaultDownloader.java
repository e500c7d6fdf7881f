/*
 * Holds fixed download settings and an application context. The buffer size is 8192, the size
 * limit is 2097152 (2 × 1024 × 1024), and there are two mode constants, 0 and 1. It defines no
 * methods.
 */
package com.selrovel.update.base;

import android.content.Context;

public class DefaultDownloader {
  private final int bufferSize;

  private final long sizeLimit;

  private final int modeDefault;

  @SuppressWarnings("unused") private final int modeAlternate;

  private Context context;

  public DefaultDownloader(Context context) {
    bufferSize = 8192;
    sizeLimit = 2097152;
    modeDefault = 0;
    modeAlternate = 1;
    // Keeping the application context instead of the caller's context means a passed-in Activity
    // is not held alive by this object.
    this.context = context.getApplicationContext();
  }
}
