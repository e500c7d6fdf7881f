package com.elrifen.nexus.engine;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.AssetExtractor;
import unnamed.Logger9;

public class NexusSdk {

  private static final AtomicBoolean initialized = new AtomicBoolean(false);

  private static final String tag = NexusSdk.class.getSimpleName();
  private static String logPath;
  private static LogMessageHandler logMessageHandler;

  private NexusSdk() {
    throw new IllegalStateException("no instance is allowed!");
  }

  private static native void nativeInitialize(Context context);

  private static void ensureLogDirectory() {
    Logger9.logVerbose(tag, "NexusSdk, ensure log directory created: '%s'", logPath);

    File directory = new File(logPath);
    if (!directory.exists()) {
      if (!directory.mkdirs()) {
        Logger9.logError(tag, "NexusSdk, create log directory '%s' failed!", directory);
      }
    } else {
      Logger9.logWarning(tag, "log directory '%s' is already exist, skip", directory);
    }
  }

  private static void initializeLocked(Context context) {
    if (initialized.get()) {
      Logger9.logVerbose(tag, "NexusSdk, already initialized!!!");
    } else {
      Logger9.logVerbose(tag, "initializeLocked, %d", Thread.currentThread().getId());

      loadConfigFile(context);
      ensureLogDirectory();
      loadNativeLibrary();
      nativeInitialize(context);
      Logger9.logVerbose(tag, "NexusSdk, NexusSecIO is disabled in this flavor");

      initialized.set(true);
    }
  }

  private static void loadNativeLibrary() {
    Logger9.logVerbose(tag, "ensureLibraryLoaded");
    System.loadLibrary("nexusSDK");
  }

  private static void loadConfigFile(Context context) {
    File dir = context.getDir("npl", 0);
    try {
      AssetExtractor.extractAsset(context, "alone.cfg", dir);
    } catch (IOException e) {
      Logger9.logVerbose(tag, "failed to load configuration file!", e);
    }
  }

  public static String getLogPath() {
    return logPath;
  }

  public static String getVersionName() {
    return "1.2.3.53";
  }

  public static boolean handleLogMessage(int level, String tag, String message) {
    LogMessageHandler handler = logMessageHandler;
    return handler != null && handler.handle(level, tag, message);
  }

  public static synchronized void initialize(Context context) {
    initializeLocked(context);
  }

  public static boolean isInitialized() {
    return initialized.get();
  }

  public static void setLogMessageHandler(LogMessageHandler handler) {
    logMessageHandler = handler;
  }

  public static void setLogPath(String path) {
    logPath = path;
  }

  public interface LogMessageHandler {

    boolean handle(int level, String tag, String message);
  }

}
