// Stand-in for Glide's RequestListener (minified names as the app calls them); not the real library.
package com.bumptech.glide.t;

import com.bumptech.glide.load.a_2;
import com.bumptech.glide.load.p.q;
import com.bumptech.glide.t.l.p;

/** Returning true means the listener has handled the result and the target is left alone. */
public interface g<R> {
    boolean a(q e, Object model, p<R> target, boolean isFirstResource);

    boolean a(R resource, Object model, p<R> target, a_2 dataSource, boolean isFirstResource);
}
