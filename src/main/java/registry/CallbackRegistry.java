/*
 * Synchronized list of pairs of a class and a Glide Encoder, searched in registration order.
 */
package registry;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.load.Encoder;

public class CallbackRegistry {
    private final List entries = new ArrayList();

    public synchronized void register(Class cls, Encoder callback2) {
        // Duplicates are kept, but a later entry for the same class is never returned because find
        // stops at the first match.
        this.entries.add(new CallbackEntry(cls, callback2));
    }

    /**
     * Returns the first encoder whose registered class is the given class or one of its
     * supertypes, so earlier registrations win; returns null when nothing matches.
     */
    public synchronized Encoder find(Class cls) {
        int size = this.entries.size();
        for (int i = 0; i < size; i++) {
            CallbackEntry callbackEntry = (CallbackEntry) this.entries.get(i);
            if (callbackEntry.matches(cls)) {
                return callbackEntry.callback;
            }
        }
        return null;
    }

    private static final class CallbackEntry {
        private final Class type;
        final Encoder callback;

        CallbackEntry(Class cls, Encoder callback2) {
            this.type = cls;
            this.callback = callback2;
        }

        boolean matches(Class cls) {
            return this.type.isAssignableFrom(cls);
        }
    }
}
