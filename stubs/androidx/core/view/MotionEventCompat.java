// Stand-in for androidx MotionEventCompat; not the real library.
package androidx.core.view;

import android.view.MotionEvent;

public final class MotionEventCompat {

    public static int getActionMasked(MotionEvent event) {
        return event.getActionMasked();
    }
}
