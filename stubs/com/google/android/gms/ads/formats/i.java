// Stand-in for Google Mobile Ads' UnifiedNativeAd (minified names as the app calls them); not the real library.
package com.google.android.gms.ads.formats;

public abstract class i {
    public interface b_2 {
        void a(i ad);
    }
}
