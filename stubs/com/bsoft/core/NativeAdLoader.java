// Stand-in for the maker's ad library (com.bsoft.core); not the real library. No native ad ever
// fills: load() tells the listener "no fill" on the main looper and the container stays empty.
package com.bsoft.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class NativeAdLoader {
    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onAdFailed(3);
        });
    }

    public interface Listener {
        void onAdLoaded();

        void onAdFailed(int errorCode);
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public Builder setContainer(FrameLayout container) {
            return this;
        }

        public Builder setLayout(int layoutRes) {
            return this;
        }

        public Builder setAdUnitId(String adUnitId) {
            return this;
        }

        public NativeAdLoader build() {
            return new NativeAdLoader();
        }
    }
}
