package com.bumptech.glide.load.r.i;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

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
  public @Nullable v<byte[]> a(@NonNull v<com.bumptech.glide.load.r.h.c_2> toTranscode, @NonNull j options) {
    com.bumptech.glide.load.r.h.c_2 drawable = toTranscode.get();
    return new com.bumptech.glide.load.r.e.b_2(com.bumptech.glide.v.a_2.b(drawable.c()));
  }
}
