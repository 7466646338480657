// Stand-in for the Alipay security SDK's tracker that report/ creates: bound to a context and a tid.
package tracker;

import android.content.Context;

public class Tracker {

    private final Context context;
    private final String tid;

    Tracker(Context context, String tid) {
        this.context = context;
        this.tid = tid;
    }

    public Context getContext() {
        return context;
    }

    public String getTid() {
        return tid;
    }
}
