/*
 * Only the listener type lives here: onPanelSlide reports the offset during motion, and one
 * callback marks each resting state.
 */
package com.ralviria.foldergallery.view;

import android.view.View;

/** Sliding panel callbacks; SlidingUpPanelLayout reports its tray through them. */
public class VerticalSlidingPanel {
    public interface PanelListener {
        void onPanelSlide(View panel, float slideOffset);

        void onPanelCollapsed(View panel);

        void onPanelExpanded(View panel);

        void onPanelAnchored(View panel);

        void onPanelShown(View panel);
    }
}
