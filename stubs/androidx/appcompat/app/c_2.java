// Stand-in for androidx AlertDialog under its minified name c_2 (builder a_2); not the real library.
package androidx.appcompat.app;

import android.content.Context;

public class c_2 extends AlertDialog {

    c_2(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class a_2 extends AlertDialog.Builder {
        public a_2(Context context) {
            super(context);
        }

        public a_2(Context context, int themeResId) {
            super(context, themeResId);
        }

        @Override
        AlertDialog make(Context context, int themeResId) {
            return new c_2(context, themeResId);
        }

        @Override
        public c_2 a() {
            return (c_2) dialog;
        }

        @Override
        public c_2 c() {
            return (c_2) super.c();
        }
    }
}
