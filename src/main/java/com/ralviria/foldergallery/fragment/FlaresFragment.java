/*
 * Reuses OverlayFragment's list, preview and blending, and changes only the asset folder, the
 * blend mode and where Save delivers the result.
 */
package com.ralviria.foldergallery.fragment;

import android.graphics.Bitmap;
import android.graphics.PorterDuff;

/** OverlayFragment's screen over the flares of assets/flare, laid on in SCREEN mode. */
public class FlaresFragment extends OverlayFragment {
    private OnFlareListener flareListener;

    public interface OnFlareListener {
        void onFlareApplied(Bitmap newImage);
    }

    public static FlaresFragment newInstance(OnFlareListener listener, Bitmap bitmap) {
        FlaresFragment fragment = new FlaresFragment();
        // Sets its own listener and no arguments. Because folder() and save() are overridden, the
        // base class never reads the "overlay" argument or calls its own listener.
        fragment.flareListener = listener;
        fragment.photo = bitmap;
        return fragment;
    }

    @Override
    protected String folder() {
        return "flare";
    }

    @Override
    protected PorterDuff.Mode mode() {
        return PorterDuff.Mode.SCREEN;
    }

    @Override
    protected void save(Bitmap bitmap) {
        flareListener.onFlareApplied(bitmap);
    }
}
