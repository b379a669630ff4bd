// Stand-in for androidx ContextCompat under its minified name b_2; not the real library.
package androidx.core.content;

public class b_2 extends ContextCompat {
}
