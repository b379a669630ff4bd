// Stand-in for Glide's ByteBufferUtil (minified names as the app calls them); not the real library.
package com.bumptech.glide.v;

import java.nio.ByteBuffer;

public final class a_2 {
    /** The bytes from 0 to the buffer's limit; the buffer's position is left as it was. */
    public static byte[] b(ByteBuffer buffer) {
        ByteBuffer copy = buffer.duplicate();
        byte[] bytes = new byte[copy.limit()];
        copy.position(0);
        copy.get(bytes);
        return bytes;
    }
}
