// Stand-in for the maker's ad library (com.bsoft.core); not the real library.
package com.bsoft.core;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.ArrayList;
import java.util.List;

/** Keeps the native ads that loaded. */
public class NativeAdCache {
    private static final NativeAdCache INSTANCE = new NativeAdCache();
    private final List<UnifiedNativeAd> ads = new ArrayList<>();

    public static NativeAdCache getInstance() {
        return INSTANCE;
    }

    public void add(UnifiedNativeAd ad) {
        ads.add(ad);
    }
}
