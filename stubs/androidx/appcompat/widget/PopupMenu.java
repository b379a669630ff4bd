// Stand-in for androidx PopupMenu; not the real library.
package androidx.appcompat.widget;

import android.content.Context;
import android.view.View;

/**
 * Extends the framework PopupMenu, which androidx's own class does not.
 */
public class PopupMenu extends android.widget.PopupMenu {
    public PopupMenu(Context context, View anchor) {
        super(context, anchor);
    }
}
