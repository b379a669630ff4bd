// Stand-in for Glide's Options (minified names as the app calls them); not the real library.
package com.bumptech.glide.load;

public final class j {
}
