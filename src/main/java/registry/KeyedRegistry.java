/*
 * Groups Glide ResourceDecoders into lists under string keys and answers which decoders or
 * resource classes fit a given data class and requested resource class. keys sets the order in
 * which the lists are searched, and entries maps each key to its list. register creates a list the
 * first time a key is used, and setKeyOrder reorders the keys without dropping any. Both lookups
 * walk the keys in order and, inside each list, go in registration order, so results come out in
 * that order.
 */
package registry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.bumptech.glide.load.ResourceDecoder;

public class KeyedRegistry {
    private final List keys = new ArrayList();
    private final Map entries = new HashMap();

    private static class KeyedHandlerEntry {
        private final Class dataClass;
        final Class resourceClass;
        final ResourceDecoder handler;

        public KeyedHandlerEntry(Class cls, Class cls2, ResourceDecoder processor) {
            this.dataClass = cls;
            this.resourceClass = cls2;
            this.handler = processor;
        }

        public boolean matches(Class cls, Class cls2) {
            // Matches when the stored data class is the given one or a supertype of it, and the
            // requested resource class is the stored one or a supertype. Example: an entry for
            // InputStream to Bitmap matches (FileInputStream, Object) but not (Object, Bitmap).
            return this.dataClass.isAssignableFrom(cls) && cls2.isAssignableFrom(this.resourceClass);
        }
    }

    /**
     * Appends an unseen key to the end of keys and returns its list, creating and storing an empty
     * one if none exists; the returned list is the live one, so adding to it registers directly.
     */
    private synchronized List getOrCreate(String str) {
        List arrayList;
        if (!this.keys.contains(str)) {
            this.keys.add(str);
        }
        arrayList = (List) this.entries.get(str);
        if (arrayList == null) {
            arrayList = new ArrayList();
            this.entries.put(str, arrayList);
        }
        return arrayList;
    }

    public synchronized void register(String str, ResourceDecoder processor, Class cls, Class cls2) {
        getOrCreate(str).add(new KeyedHandlerEntry(cls, cls2, processor));
    }

    public synchronized List getHandlers(Class cls, Class cls2) {
        List list;
        ArrayList arrayList;
        arrayList = new ArrayList();
        Iterator it = this.keys.iterator();
        while (true) {
            boolean zHasNext = it.hasNext();
            list = arrayList;
            if (!zHasNext) {
                break;
            }
            // A key placed by setKeyOrder but never registered has no list and is skipped.
            List list2 = (List) this.entries.get((String) it.next());
            if (list2 != null) {
                Iterator it2 = list2.iterator();
                while (it2.hasNext()) {
                    KeyedHandlerEntry keyedHandlerEntry = (KeyedHandlerEntry) it2.next();
                    if (keyedHandlerEntry.matches(cls, cls2)) {
                        arrayList.add(keyedHandlerEntry.handler);
                    }
                }
            }
        }
        return list;
    }

    public synchronized List getResourceClasses(Class cls, Class cls2) {
        List list;
        ArrayList arrayList;
        arrayList = new ArrayList();
        Iterator it = this.keys.iterator();
        while (true) {
            boolean zHasNext = it.hasNext();
            list = arrayList;
            if (!zHasNext) {
                break;
            }
            List list2 = (List) this.entries.get((String) it.next());
            if (list2 != null) {
                Iterator it2 = list2.iterator();
                while (it2.hasNext()) {
                    KeyedHandlerEntry keyedHandlerEntry = (KeyedHandlerEntry) it2.next();
                    // The contains check keeps each resource class once, at the position of its
                    // first match.
                    if (keyedHandlerEntry.matches(cls, cls2) && !arrayList.contains(keyedHandlerEntry.resourceClass)) {
                        arrayList.add(keyedHandlerEntry.resourceClass);
                    }
                }
            }
        }
        return list;
    }

    // Puts the given keys first, followed by the remaining keys in their previous order.
    public synchronized void setKeyOrder(List list) {
        // The copy is taken before clearing, so keys not in list keep their old relative order.
        // Example: keys [a, b, c] with list [c, x] become [c, x, a, b].
        ArrayList arrayList = new ArrayList(this.keys);
        this.keys.clear();
        // Duplicates in list are added as given, because no contains check runs here.
        for (String str : (List<String>) list) {
            this.keys.add(str);
        }
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            String str2 = (String) it.next();
            if (!list.contains(str2)) {
                this.keys.add(str2);
            }
        }
    }
}
