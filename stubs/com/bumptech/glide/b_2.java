// Stand-in for Glide's entry class (minified names as the app calls them); not the real library.
package com.bumptech.glide;

import android.app.Activity;
import android.content.Context;

public class b_2 {
    public static l e(Context context) {
        return new l(context);
    }

    public static l a(Activity activity) {
        return new l(activity);
    }
}
