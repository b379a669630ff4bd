// Stand-in for Glide's DataSource; not the real library.
package com.bumptech.glide.load;

public enum DataSource {
    /**
     * Only LOCAL here; Glide's enum also has remote and cache sources.
     */
    LOCAL
}
