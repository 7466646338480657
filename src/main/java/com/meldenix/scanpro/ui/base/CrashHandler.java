/*
 * Receives the crash callbacks of the Cockroach ExceptionHandler base class, holding the default
 * handler that was set before installation. Exceptions caught while the app keeps running are
 * printed. Uncaught ones become a timestamped report of message and stack trace that is logged. A
 * possible black screen is logged, forwarded to the earlier handler and then ends the process.
 */
package com.meldenix.scanpro.ui.base;

import android.os.Looper;

import com.blankj.utilcode.util.LogUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import com.wanjian.cockroach.ExceptionHandler;

/**
 * crash handler
 */
public final class CrashHandler extends  ExceptionHandler {

  /**
   * 原来 UncaughtExceptionHandler
   */
  final Thread.UncaughtExceptionHandler defaultHandler;

  /**
   * handler is the default handler that was active before installation, and onMayBeBlackScreen hands every crash to
   * it.
   */
  CrashHandler(Thread.UncaughtExceptionHandler handler) {
    defaultHandler = handler;
  }

  @Override
  protected void onBandageExceptionHappened(Throwable throwable) {
    throwable.printStackTrace();
  }


  @Override
  protected void onEnterSafeMode() {
  }

  @Override
  protected void onMayBeBlackScreen(Throwable throwable) {
    Thread thread = Looper.getMainLooper().getThread();
    LogUtils.e("AndroidRuntime", "--->onUncaughtExceptionHappened:" + thread + "<---", throwable);
    // The earlier handler gets the main thread and a new RuntimeException named "black screen",
    // not the throwable passed in, which reaches only the log call above.
    defaultHandler.uncaughtException(thread, new RuntimeException("black screen"));

    // Exit status 0 follows the handoff, so the process stops even if the earlier handler returns.
    System.exit(0);
  }

  @Override
  protected void onUncaughtExceptionHappened(Thread thread, Throwable throwable) {
    long crashTime = System.currentTimeMillis();
    StringBuilder sb = new StringBuilder();
    // The report starts with the crash time in the yyyy/MM/dd HH:mm:ss pattern, a colon and a
    // newline, then the message line and the stack trace written into a StringWriter.
    SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    String date = format.format(new Date(crashTime));
    sb.append(date).append(":\n");

    sb.append(throwable != null ? throwable.getMessage() : null).append("\n");
    StringWriter info = new StringWriter();
    PrintWriter printWriter = new PrintWriter(info);

    throwable.printStackTrace(printWriter);
    String result = info.toString();
    sb.append(result);
    String crashInfo = sb.toString();

    LogUtils.e("==>Crash<==", crashInfo);
  }
}
