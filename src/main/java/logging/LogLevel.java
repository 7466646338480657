package logging;

import android.util.Log;

/**
 * Levels for AppLogger, each with its android.util.Log priority.
 */
public enum LogLevel {
    WARN(Log.WARN);

    final int priority;

    LogLevel(int priority) {
        this.priority = priority;
    }
}
