// Stand-in for the maker's ad library (com.bsoft.core); not the real library. No banner ever
// fills, so the container stays empty.
package com.bsoft.core;

import android.content.Context;
import android.view.ViewGroup;

public class AdBannerLoader {
    public static AdBannerLoader with(Context context, ViewGroup container) {
        return new AdBannerLoader();
    }

    public AdBannerLoader setAdUnitId(String adUnitId) {
        return this;
    }

    public void load() {
    }
}
