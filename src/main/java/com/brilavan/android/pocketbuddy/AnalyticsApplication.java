package com.brilavan.android.pocketbuddy;

import android.app.Application;

import com.brilavan.android.toolbox.LogHelper;

public class AnalyticsApplication extends Application {
  // Tracks a custom event
  public static void logCustom(String message) {
  }//method: logCustom

  // Caches a custom event
  public static synchronized void cacheCustomLog(String message) {
  }//method: cacheCustomLog

  // Flushes cached custom events
  public static synchronized void flushCustomLog() {
  }//method: flushCustomLog

  // Tracks an exception
  public static void logException(String message) {
  }//method: logException

  @Override
  public void onCreate() {
    // Android requires this super call; leaving it out makes application creation fail.
    super.onCreate();

    // Logs the same fixed text on every process start.
    LogHelper.log(ConstDef.TAG_APPLICATION, "release");

  }//method: onCreate
}//class
