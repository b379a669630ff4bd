// Stand-in for Google Mobile Ads' AdListener; not the real library.
package com.google.android.gms.ads;

public abstract class AdListener {
    /** The load failed with this error code (3: no fill). */
    public void onAdFailedToLoad(int errorCode) {
    }
}
