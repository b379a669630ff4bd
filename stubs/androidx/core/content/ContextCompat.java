// Stand-in for androidx ContextCompat (minified names as the app calls them); not the real library.
package androidx.core.content;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Process;

/** Also serves under its minified name {@link b_2}. */
public class ContextCompat {

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }

    /** checkSelfPermission */
    public static int a(Context context, String permission) {
        return checkSelfPermission(context, permission);
    }

    /** getDrawable */
    public static Drawable c(Context context, int id) {
        return context.getDrawable(id);
    }
}
