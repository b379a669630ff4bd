/*
 * Turns a decoded GIF resource back into a byte-array resource. transcode takes the drawable out
 * of the incoming resource, turns the ByteBuffer from its getBuffer() into a byte array and wraps
 * that array in a new BytesResource.
 */
package com.bumptech.glide.load.resource.transcode;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bytes.BytesResource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.util.ByteBufferUtil;

/**
 * A {@link ResourceTranscoder} that converts a
 * {@link GifDrawable} into a {@code byte[]} holding the bytes
 * of the buffer returned by its {@code getBuffer()} method.
 */
public class GifDrawableBytesTranscoder implements ResourceTranscoder<GifDrawable, byte[]> {

  /**
   * The options argument is never read, so the output depends only on the buffer taken from the
   * drawable.
   */
  @Override
  public @Nullable Resource<byte[]> transcode(@NonNull Resource<GifDrawable> toTranscode, @NonNull Options options) {
    GifDrawable drawable = toTranscode.get();
    // ByteBufferUtil.toBytes does the conversion, and BytesResource makes the array usable
    // wherever Glide expects a Resource.
    return new BytesResource(ByteBufferUtil.toBytes(drawable.getBuffer()));
  }
}
