// Stand-in for androidx DefaultItemAnimator; not the real library (the stand-in RecyclerView does not animate).
package androidx.recyclerview.widget;

public class DefaultItemAnimator {
}
