// Stand-in for androidx MotionEventCompat under its minified name a.j.o.o; not the real library.
package a.j.o;

import android.view.MotionEvent;

public final class o {

    /** getActionMasked */
    public static int b(MotionEvent event) {
        return event.getActionMasked();
    }
}
