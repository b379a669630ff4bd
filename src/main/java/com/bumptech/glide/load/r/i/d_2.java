package com.bumptech.glide.load.r.i;

import androidx.annotation.h0;
import androidx.annotation.i0;

import com.bumptech.glide.load.j;
import com.bumptech.glide.load.p.v;

/**
 * An {@link com.bumptech.glide.load.r.i.e} that converts a
 * {@link com.bumptech.glide.load.r.h.c_2} into a {@code byte[]} holding the bytes
 * of the buffer returned by its {@code c()} method.
 */
public class d_2 implements e<com.bumptech.glide.load.r.h.c_2, byte[]> {

  /**
   * The options argument is never read, so the output depends only on the buffer taken from the
   * drawable.
   */
  @Override
  public @i0 v<byte[]> a(@h0 v<com.bumptech.glide.load.r.h.c_2> toTranscode, @h0 j options) {
    com.bumptech.glide.load.r.h.c_2 drawable = toTranscode.get();
    return new com.bumptech.glide.load.r.e.b_2(com.bumptech.glide.v.a_2.b(drawable.c()));
  }
}
