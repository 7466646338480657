// Stand-in for the Alipay security SDK's tracker factory: one Tracker per tid.
package tracker;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class TrackerFactory {

    private static final Map<String, Tracker> trackers = new HashMap<>();

    public static synchronized Tracker getInstance(Context context, String tid) {
        Tracker tracker = trackers.get(tid);
        if (tracker == null) {
            tracker = new Tracker(context.getApplicationContext() != null ? context.getApplicationContext() : context, tid);
            trackers.put(tid, tracker);
        }
        return tracker;
    }
}
