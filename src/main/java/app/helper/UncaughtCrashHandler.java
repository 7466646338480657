/*
 * Receives Cockroach's error callbacks. It logs each caught exception with a timestamp and stack
 * trace so the app keeps running. When the main thread may show a black screen, it hands the
 * failure to the previously installed default handler and ends the process.
 */
package app.helper;

import android.os.Looper;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import com.wanjian.cockroach.ExceptionHandler;

public final class UncaughtCrashHandler extends ExceptionHandler {
    /**
     * This is the handler that was the default before Cockroach was installed, passed in by
     * AppInitializer.
     */
    final Thread.UncaughtExceptionHandler defaultHandler;

    UncaughtCrashHandler(Thread.UncaughtExceptionHandler handler) {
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
        Thread mainThread = Looper.getMainLooper().getThread();
        com.blankj.utilcode.util.LogUtils.e(new Object[]{"AndroidRuntime", "--->onUncaughtExceptionHappened:" + mainThread + "<---", throwable});
        // A new "black screen" exception is reported against the main thread instead of the
        // original throwable, which was logged just above.
        defaultHandler.uncaughtException(mainThread, new RuntimeException("black screen"));
        // 交给默认处理器后结束进程
        System.exit(0);
        // This line is reached only if System.exit returns.
        throw new RuntimeException(
                "System.exit returned normally, while it was supposed to halt JVM.");
    }

    @Override
    protected void onUncaughtExceptionHappened(Thread thread, Throwable ex) {
        long crashTime = System.currentTimeMillis();
        StringBuilder exceptionStr = new StringBuilder();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        String timestamp = simpleDateFormat.format(new Date(crashTime));
        // The text is built as "yyyy/MM/dd HH:mm:ss:", then a newline, then the message, then the
        // full stack trace.
        exceptionStr.append(timestamp).append(":\n");

        String message = ex != null ? ex.getMessage() : null;
        com.blankj.utilcode.util.LogUtils.e(new Object[]{"==>Crash<==",
                exceptionStr.append(message).append("\n")
                        .append(new StringWriter() {{
                            ex.printStackTrace(new PrintWriter(this));
                        }}.toString()
                        ).toString()});
    }

}
