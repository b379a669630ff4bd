// Stand-in for Glide's BytesResource; not the real library.
package com.bumptech.glide.load.resource.bytes;

import com.bumptech.glide.load.engine.Resource;

public class BytesResource implements Resource<byte[]> {
    private final byte[] bytes;

    public BytesResource(byte[] bytes) {
        // A null array is kept here, unlike Glide, which rejects it.
        this.bytes = bytes;
    }

    @Override
    public byte[] get() {
        return bytes;
    }
}
