// Stand-in for the maker's ad library (com.bsoft.core); not the real library. No full-screen ad
// ever fills: a load's listener hears the failure on the main looper, show() has nothing to show.
package com.bsoft.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bsoft.core.listener.FullAdListener;

public class FullAdManager {
    private static FullAdListener listener;

    public static void init(Context context, String adUnitId) {
    }

    public static void load(Context context, String adUnitId, FullAdListener l) {
        listener = l;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == l) l.onAdFailed(3);
        });
    }

    public static void show() {
    }

    /** Drops the pending listener: it hears nothing more. */
    public static void destroy() {
        listener = null;
    }
}
