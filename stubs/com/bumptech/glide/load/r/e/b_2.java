// Stand-in for Glide's BytesResource (minified names as the app calls them); not the real library.
package com.bumptech.glide.load.r.e;

import com.bumptech.glide.load.p.v;

public class b_2 implements v<byte[]> {
    private final byte[] bytes;

    public b_2(byte[] bytes) {
        this.bytes = bytes;
    }

    @Override
    public byte[] get() {
        return bytes;
    }
}
