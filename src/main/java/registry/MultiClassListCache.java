/*
 * Caches lists under a triple of classes and reuses one MultiClassKey for lookups the same way as
 * LoadPathCache, but stores lists as given, so get returns null both for a missing entry and for a
 * stored null.
 */
package registry;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import androidx.collection.ArrayMap;

import com.bumptech.glide.util.MultiClassKey;

public class MultiClassListCache {
    private final AtomicReference cachedKey = new AtomicReference();
    private final ArrayMap cache = new ArrayMap();

    public List get(Class cls, Class cls2, Class cls3) {
        List list;
        MultiClassKey multiClassKey = (MultiClassKey) this.cachedKey.getAndSet(null);
        if (multiClassKey == null) {
            multiClassKey = new MultiClassKey(cls, cls2, cls3);
        } else {
            multiClassKey.set(cls, cls2, cls3);
        }
        synchronized (this.cache) {
            list = (List) this.cache.get(multiClassKey);
        }
        this.cachedKey.set(multiClassKey);
        return list;
    }

    public void put(Class cls, Class cls2, Class cls3, List list) {
        synchronized (this.cache) {
            // A new key for each entry, because the shared lookup key is refilled on every get.
            this.cache.put(new MultiClassKey(cls, cls2, cls3), list);
        }
    }
}
