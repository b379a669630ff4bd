// Stand-in for Universal Image Loader's DisplayImageOptions under its minified name (b.e.a.c.c_2):
// hands on to the real com.nostra13.universalimageloader.core.DisplayImageOptions.
package b.e.a.c;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class c_2 {
    public final DisplayImageOptions options;

    c_2(DisplayImageOptions options) {
        this.options = options;
    }

    /** DisplayImageOptions.Builder. */
    public static class b_2 {
        private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

        /** displayer */
        public b_2 a(b.e.a.c.l.c_2 displayer) {
            builder.displayer(displayer.displayer);
            return this;
        }

        /** cacheInMemory */
        public b_2 c(boolean cache) {
            builder.cacheInMemory(cache);
            return this;
        }

        /** cacheOnDisk */
        public b_2 a(boolean cache) {
            builder.cacheOnDisk(cache);
            return this;
        }

        /** build */
        public c_2 a() {
            return new c_2(builder.build());
        }
    }
}
