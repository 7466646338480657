/*
 * Wraps one Android SharedPreferences file with an in-memory map. Reads go through getValueOr,
 * which fills the map from disk on a miss. Writes go through put, which updates the map and, when
 * auto-commit is on, queues an asynchronous apply. Subclasses add typed keys on top of getValue
 * and put.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public abstract class SharedPrefsBase {
    private Context appContext;
    // In-memory copy of the stored values, filled from the preferences file on a cache miss.
    private Map cache = new HashMap();
    private boolean autoCommit;
    private String prefsName;
    private int prefsMode;

    public SharedPrefsBase(Context context, String str) {
        this(context, str, 0, true);
    }

    public SharedPrefsBase(Context context, String str, int i, boolean z) {
        if (context == null) {
            throw new IllegalArgumentException("Context is null.");
        }
        // Keeps only the application context, so a long-lived subclass instance does not hold on
        // to an activity.
        this.appContext = context.getApplicationContext();
        this.prefsName = str;
        this.prefsMode = i;
        this.autoCommit = z;
    }

    protected Context getContext() {
        return this.appContext;
    }

    public void applyEdit(SharedPreferences.Editor editor) {
        editor.apply();
    }

    public Object getValue(String str) {
        return getValueOr(str, null);
    }

    /**
     * When the key is missing from the map but present on disk, the whole file is copied into the
     * map at once. A key absent from both returns the default and is looked up on disk again on
     * the next call.
     */
    public Object getValueOr(String str, Object obj) {
        if (!this.cache.containsKey(str)) {
            SharedPreferences prefs = getPrefs();
            if (prefs.contains(str)) {
                this.cache.putAll(prefs.getAll());
            }
        }
        return this.cache.containsKey(str) ? this.cache.get(str) : obj;
    }

    public void putBoolean(String str, boolean z) {
        put(str, Boolean.valueOf(z));
    }

    public void putInt(String str, int i) {
        put(str, Integer.valueOf(i));
    }

    public void putLong(String str, long j) {
        put(str, Long.valueOf(j));
    }

    public SharedPreferences getPrefs() {
        return this.appContext.getSharedPreferences(this.prefsName, this.prefsMode);
    }

    public void writeValue(SharedPreferences.Editor editor, String str, Object obj) {
        if (obj instanceof Integer) {
            editor.putInt(str, ((Integer) obj).intValue());
        } else if (obj instanceof Boolean) {
            editor.putBoolean(str, ((Boolean) obj).booleanValue());
        } else if (obj instanceof Long) {
            editor.putLong(str, ((Long) obj).longValue());
        } else if (obj instanceof Float) {
            editor.putFloat(str, ((Float) obj).floatValue());
        } else if (obj instanceof Double) {
            // Doubles are narrowed to float, so after a restart the key reads back as a Float
            // rather than the Double that put cached.
            editor.putFloat(str, ((Double) obj).floatValue());
        } else if (obj != null) {
            editor.putString(str, obj.toString());
        } else {
            editor.putString(str, null);
        }
    }

    /**
     * The map is updated first, so reads see the new value at once even when autoCommit is off and
     * nothing reaches disk.
     */
    public void put(String str, Object obj) {
        this.cache.put(str, obj);
        if (this.autoCommit) {
            SharedPreferences.Editor editorEdit = getPrefs().edit();
            writeValue(editorEdit, str, obj);
            applyEdit(editorEdit);
        }
    }
}
