// Stand-in for androidx AppCompatSeekBar; not the real library.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

public class AppCompatSeekBar extends android.widget.SeekBar {
    /**
     * Only the two-argument constructor; androidx also offers one- and three-argument ones.
     */
    public AppCompatSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
