// Stand-in for Glide's ResourceTranscoder (minified names as the app calls them); not the real library.
package com.bumptech.glide.load.r.i;

import com.bumptech.glide.load.j;
import com.bumptech.glide.load.p.v;

public interface e<Z, R> {
    v<R> a(v<Z> toTranscode, j options);
}
