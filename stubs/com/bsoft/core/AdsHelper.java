// Stand-in for the maker's ad library (com.bsoft.core); not the real library.
package com.bsoft.core;

public class AdsHelper {
    /** No interstitial ever fills, so there is nothing to show. */
    public static void showInterstitial() {
    }
}
