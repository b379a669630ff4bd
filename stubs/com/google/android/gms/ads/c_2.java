// Stand-in for Google Mobile Ads' AdLoader (minified names as the app calls them); not the real
// library. No ad ever fills: each load tells the ad listener "no fill" on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.i;

public class c_2 {
    private final b_2 listener;

    c_2(b_2 listener) {
        this.listener = listener;
    }

    public void a(d_2 request, int maxAds) {
        if (listener != null) new Handler(Looper.getMainLooper()).post(() -> listener.a(3));
    }

    public static class a_2 {
        private b_2 listener;

        public a_2(Context context, String adUnitId) {
        }

        /** Where loaded native ads would go; none ever loads. */
        public a_2 a(i.b_2 onLoaded) {
            return this;
        }

        public a_2 a(b_2 listener) {
            this.listener = listener;
            return this;
        }

        public c_2 a() {
            return new c_2(listener);
        }
    }
}
