package com.bumptech.glide.load.r.i;

import static org.junit.Assert.assertArrayEquals;

import com.bumptech.glide.load.j;
import com.bumptech.glide.load.r.h.c_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;

@RunWith(RobolectricTestRunner.class)
public class d_2Test {

    @Test
    public void gifBufferComesBackAsItsBytes() {
        byte[] gif = {'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, 0, 0, 0, 0x3b};
        c_2 drawable = new c_2(ByteBuffer.wrap(gif));
        assertArrayEquals(gif, new d_2().a(() -> drawable, new j()).get());
    }
}
