// Stand-in for Universal Image Loader's FadeInBitmapDisplayer under its minified name (b.e.a.c.l.c_2):
// hands on to the real one.
package b.e.a.c.l;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class c_2 {
    public final FadeInBitmapDisplayer displayer;

    public c_2(int durationMillis) {
        displayer = new FadeInBitmapDisplayer(durationMillis);
    }
}
