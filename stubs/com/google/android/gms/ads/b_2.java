// Stand-in for Google Mobile Ads' AdListener (minified names as the app calls them); not the real library.
package com.google.android.gms.ads;

public abstract class b_2 {
    /** The load failed with this error code (3: no fill). */
    public void a(int errorCode) {
    }
}
