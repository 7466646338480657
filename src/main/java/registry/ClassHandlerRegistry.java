/*
 * Synchronized list of pairs of a class and a Glide ResourceEncoder, searched in registration
 * order.
 */
package registry;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.load.ResourceEncoder;

public class ClassHandlerRegistry {
    private final List entries = new ArrayList();

    public synchronized void register(Class cls, ResourceEncoder handler2) {
        // Duplicates are kept, but a later entry for the same class is never returned because
        // findHandler stops at the first match.
        this.entries.add(new ClassHandlerEntry(cls, handler2));
    }

    /**
     * Returns the first handler whose registered class is the given class or one of its
     * supertypes; returns null when nothing matches.
     */
    public synchronized ResourceEncoder findHandler(Class cls) {
        for (ClassHandlerEntry classHandlerEntry : (List<ClassHandlerEntry>) this.entries) {
            if (classHandlerEntry.matches(cls)) {
                return classHandlerEntry.handler;
            }
        }
        return null;
    }

    private static final class ClassHandlerEntry {
        private final Class type;
        final ResourceEncoder handler;

        ClassHandlerEntry(Class cls, ResourceEncoder handler2) {
            this.type = cls;
            this.handler = handler2;
        }

        boolean matches(Class cls) {
            return this.type.isAssignableFrom(cls);
        }
    }
}
