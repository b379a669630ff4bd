// Stand-in for androidx DefaultItemAnimator under its minified name `h`; not the real library.
package androidx.recyclerview.widget;

public class h extends DefaultItemAnimator {
}
