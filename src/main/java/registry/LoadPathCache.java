/*
 * Caches Glide LoadPaths under a triple of classes held in a MultiClassKey, and the map is guarded
 * by synchronizing on itself. get borrows one shared lookup key from an AtomicReference, fills it,
 * and returns it after the lookup. put stores a new key each time, because the shared key is
 * refilled on every get. A null path is stored as EMPTY, so isEmptyLoadPath tells a cached miss
 * from an absent entry, for which get returns null.
 */
package registry;

import com.bumptech.glide.load.resource.transcode.UnitTranscoder;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import androidx.collection.ArrayMap;

import com.bumptech.glide.util.MultiClassKey;

import com.bumptech.glide.load.engine.DecodePath;
import com.bumptech.glide.load.engine.LoadPath;

public class LoadPathCache {

    // Stored in place of a null path, so that a known miss is cached too.
    private static final LoadPath EMPTY;
    private final ArrayMap cache = new ArrayMap();
    private final AtomicReference cachedKey = new AtomicReference();

    static {
        Class cls = Object.class;
        // A LoadPath over Object with a single empty DecodePath, built only to serve as the
        // marker.
        EMPTY = new LoadPath(cls, cls, cls, Collections.singletonList(new DecodePath(cls, cls, cls, Collections.emptyList(), new UnitTranscoder(), null)), null);
    }

    private MultiClassKey obtainKey(Class cls, Class cls2, Class cls3) {
        // getAndSet(null) gives the shared key to one caller at a time; a concurrent caller finds
        // null and allocates its own.
        MultiClassKey multiClassKey = (MultiClassKey) this.cachedKey.getAndSet(null);
        if (multiClassKey == null) {
            multiClassKey = new MultiClassKey();
        }
        multiClassKey.set(cls, cls2, cls3);
        return multiClassKey;
    }

    public LoadPath get(Class cls, Class cls2, Class cls3) {
        LoadPath loadPath;
        MultiClassKey multiClassKeyObtainKey = obtainKey(cls, cls2, cls3);
        synchronized (this.cache) {
            loadPath = (LoadPath) this.cache.get(multiClassKeyObtainKey);
        }
        // Hands the key back for reuse; if two callers hand back keys, the last one is kept.
        this.cachedKey.set(multiClassKeyObtainKey);
        return loadPath;
    }

    public boolean isEmptyLoadPath(LoadPath loadPath) {
        return EMPTY.equals(loadPath);
    }

    public void put(Class cls, Class cls2, Class cls3, LoadPath loadPath) {
        synchronized (this.cache) {
            ArrayMap keyCache = this.cache;
            MultiClassKey multiClassKey = new MultiClassKey(cls, cls2, cls3);
            if (loadPath == null) {
                loadPath = EMPTY;
            }
            keyCache.put(multiClassKey, loadPath);
        }
    }
}
