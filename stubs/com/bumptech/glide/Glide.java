// Stand-in for Glide's entry class; not the real library.
package com.bumptech.glide;

import android.app.Activity;
import android.content.Context;

/**
 * Every call makes a new manager, so defaults set on one are lost on the next call, unlike Glide,
 * which keeps one manager per activity.
 */
public class Glide {
    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }

    public static RequestManager with(Activity activity) {
        return new RequestManager(activity);
    }
}
