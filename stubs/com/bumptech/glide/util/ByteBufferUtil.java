// Stand-in for Glide's ByteBufferUtil; not the real library.
package com.bumptech.glide.util;

import java.nio.ByteBuffer;

public final class ByteBufferUtil {
    /** The bytes from 0 to the buffer's limit; the buffer's position is left as it was. */
    public static byte[] toBytes(ByteBuffer buffer) {
        // Always copies the bytes, while Glide can return the buffer's own backing array when it
        // spans the whole array.
        ByteBuffer copy = buffer.duplicate();
        byte[] bytes = new byte[copy.limit()];
        copy.position(0);
        copy.get(bytes);
        return bytes;
    }
}
