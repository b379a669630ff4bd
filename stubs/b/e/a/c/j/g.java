// Stand-in for Universal Image Loader's QueueProcessingType under its minified name (b.e.a.c.j.g).
package b.e.a.c.j;

import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public enum g {
    FIFO(QueueProcessingType.FIFO), LIFO(QueueProcessingType.LIFO);

    public final QueueProcessingType type;

    g(QueueProcessingType type) {
        this.type = type;
    }
}
