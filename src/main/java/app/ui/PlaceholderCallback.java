package app.ui;

import com.facebook.common.memory.MemoryTrimType;
import com.facebook.common.memory.MemoryTrimmable;

/**
 * Registered with Fresco's no-op trim registry; it holds nothing to trim.
 */
public final class PlaceholderCallback implements MemoryTrimmable {
    @Override
    public void trim(MemoryTrimType trimType) {
    }
}
