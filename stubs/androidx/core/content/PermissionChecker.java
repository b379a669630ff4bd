// Stand-in for androidx PermissionChecker (as Dexter calls it); not the real library.
package androidx.core.content;

import android.content.Context;

public final class PermissionChecker {

    public static int checkSelfPermission(Context context, String permission) {
        // App-op denial is not checked, unlike the real checker.
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
