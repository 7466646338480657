// Stand-in for Fresco's native library libimagepipeline (absent on the JVM): a Robolectric shadow of NativeMemoryChunk keeping its memory off-heap through Unsafe.
package org.scanpro.shadows;

import com.facebook.imagepipeline.memory.NativeMemoryChunk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Field;

import sun.misc.Unsafe;

/** The image pipeline keeps encoded images in these chunks; addresses are real off-heap ones. */
@Implements(NativeMemoryChunk.class)
public class ShadowNativeMemoryChunk {
    private static final Unsafe UNSAFE = unsafe();
    private static final long BYTES = Unsafe.ARRAY_BYTE_BASE_OFFSET;

    private static Unsafe unsafe() {
        try {
            Field field = Unsafe.class.getDeclaredField("theUnsafe");
            field.setAccessible(true);
            return (Unsafe) field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The real one loads libimagepipeline. */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static long nativeAllocate(int size) {
        return UNSAFE.allocateMemory(size);
    }

    @Implementation
    protected static void nativeFree(long address) {
        UNSAFE.freeMemory(address);
    }

    @Implementation
    protected static void nativeCopyToByteArray(long address, byte[] array, int offset, int count) {
        UNSAFE.copyMemory(null, address, array, BYTES + offset, count);
    }

    @Implementation
    protected static void nativeCopyFromByteArray(long address, byte[] array, int offset, int count) {
        UNSAFE.copyMemory(array, BYTES + offset, null, address, count);
    }

    @Implementation
    protected static void nativeMemcpy(long destination, long source, int count) {
        UNSAFE.copyMemory(source, destination, count);
    }

    @Implementation
    protected static byte nativeReadByte(long address) {
        return UNSAFE.getByte(address);
    }
}
