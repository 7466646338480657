/*
 * Returns the shared ReportClient or a tracker for a context and tid, and returns null instead of
 * building either when the context is null; getDefaultAppId always returns null.
 */
package report;

import android.content.Context;

import tracker.Tracker;
import tracker.TrackerFactory;

public abstract class ReportClientFactory {
    public static ReportService create(Context context, String tid) {
        if(context == null)
            return null;

        return ReportClient.getInstance(context, tid);
    }

    public static String getDefaultAppId(){
        return null;
    }

    public static Tracker createTracker(Context context, String tid) {
        if(context == null)
            return null;

        return TrackerFactory.getInstance(context, tid);
    }

}
