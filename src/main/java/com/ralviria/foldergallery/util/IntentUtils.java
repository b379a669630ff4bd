/*
 * Starts an activity through the given view's context.
 */
package com.ralviria.foldergallery.util;

import android.content.Intent;
import android.view.View;

public class IntentUtils {
    public static void startActivity(View view, Intent intent) {
        view.getContext().startActivity(intent);
    }
}
