// Stand-in for androidx.annotation Nullable under its minified name i0; not the real library.
package androidx.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface i0 {
}
