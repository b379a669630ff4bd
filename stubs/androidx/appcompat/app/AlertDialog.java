// Stand-in for androidx AlertDialog (minified names as the app calls them); not the real library.
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/** The framework alert dialog; {@link c_2} is the same under its minified name. */
public class AlertDialog extends android.app.AlertDialog {

    protected AlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        final AlertDialog dialog;

        public Builder(Context context) {
            this(context, 0);
        }

        public Builder(Context context, int themeResId) {
            dialog = make(context, themeResId);
        }

        AlertDialog make(Context context, int themeResId) {
            return new AlertDialog(context, themeResId);
        }

        /** setTitle */
        public Builder b(CharSequence title) {
            dialog.setTitle(title);
            return this;
        }

        /** setView */
        public Builder b(View view) {
            dialog.setView(view);
            return this;
        }

        /** setMessage */
        public Builder a(CharSequence message) {
            dialog.setMessage(message);
            return this;
        }

        /** setPositiveButton */
        public Builder c(CharSequence text, DialogInterface.OnClickListener listener) {
            dialog.setButton(BUTTON_POSITIVE, text, listener);
            return this;
        }

        /** setNegativeButton */
        public Builder a(CharSequence text, DialogInterface.OnClickListener listener) {
            dialog.setButton(BUTTON_NEGATIVE, text, listener);
            return this;
        }

        /** create */
        public AlertDialog a() {
            return dialog;
        }

        /** show: creates and shows the dialog */
        public AlertDialog c() {
            dialog.show();
            return dialog;
        }
    }
}
