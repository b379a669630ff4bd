// Stand-in for Universal Image Loader's ImageLoader under its minified name (b.e.a.c.d_2): hands on
// to the real singleton.
package b.e.a.c;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class d_2 {
    private static final d_2 INSTANCE = new d_2();

    /** getInstance */
    public static d_2 m() {
        return INSTANCE;
    }

    /** init */
    public void a(ImageLoaderConfiguration configuration) {
        ImageLoader.getInstance().init(configuration);
    }
}
