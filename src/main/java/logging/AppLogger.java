package logging;

import android.util.Log;

/**
 * Writes one line "msg extra" to the Android log at the given level.
 */
public final class AppLogger {
    private AppLogger() {
    }

    public static void log(String tag, String msg, LogLevel level, String extra) {
        Log.println(level.priority, tag, msg + " " + extra);
    }
}
