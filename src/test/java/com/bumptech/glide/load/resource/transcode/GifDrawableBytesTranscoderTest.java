/*
 * Robolectric test that a GifDrawable built over a byte buffer is transcoded back to exactly those
 * bytes.
 */
package com.bumptech.glide.load.resource.transcode;

import static org.junit.Assert.assertArrayEquals;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;

@RunWith(RobolectricTestRunner.class)
public class GifDrawableBytesTranscoderTest {

    @Test
    public void gifBufferComesBackAsItsBytes() {
        byte[] gif = {'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, 0, 0, 0, 0x3b};
        GifDrawable drawable = new GifDrawable(ByteBuffer.wrap(gif));
        // assertArrayEquals compares every byte, so any change the transcoder makes fails the
        // test.
        assertArrayEquals(gif, new GifDrawableBytesTranscoder().transcode(() -> drawable, new Options()).get());
    }
}
