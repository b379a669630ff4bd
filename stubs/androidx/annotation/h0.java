// Stand-in for androidx.annotation NonNull under its minified name h0; not the real library.
package androidx.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface h0 {
}
