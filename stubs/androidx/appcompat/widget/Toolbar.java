// Stand-in for androidx Toolbar (minified names as the app calls them); not the real library.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

public class Toolbar extends android.widget.Toolbar {
    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** inflateMenu */
    public void a(int menuRes) {
        inflateMenu(menuRes);
    }
}
