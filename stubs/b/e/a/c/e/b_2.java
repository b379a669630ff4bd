// Stand-in for Universal Image Loader's ImageLoaderConfiguration.Builder under its minified name
// (b.e.a.c.e.b_2): hands on to the real builder.
package b.e.a.c.e;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class b_2 {
    private final ImageLoaderConfiguration.Builder builder;

    public b_2(Context context) {
        builder = new ImageLoaderConfiguration.Builder(context);
    }

    /** threadPriority */
    public b_2 h(int priority) {
        builder.threadPriority(priority);
        return this;
    }

    /** denyCacheImageMultipleSizesInMemory */
    public b_2 b() {
        builder.denyCacheImageMultipleSizesInMemory();
        return this;
    }

    /** tasksProcessingOrder */
    public b_2 a(b.e.a.c.j.g order) {
        builder.tasksProcessingOrder(order.type);
        return this;
    }

    /** defaultDisplayImageOptions */
    public b_2 a(b.e.a.c.c_2 options) {
        builder.defaultDisplayImageOptions(options.options);
        return this;
    }

    /** build */
    public ImageLoaderConfiguration a() {
        return builder.build();
    }
}
