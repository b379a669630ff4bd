// Stand-in for Glide's DataSource (minified names as the app calls them); not the real library.
package com.bumptech.glide.load;

public enum a_2 {
    LOCAL
}
