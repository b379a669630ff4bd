// Stand-in for the maker's ad library (com.bsoft.core); not the real library. A confirm dialog
// (its native ad never fills): Yes runs the exit callback, Rate opens this app's store page.
package com.bsoft.core;

import android.app.AlertDialog;
import android.content.Context;

public class ExitDialog {
    private final AlertDialog dialog;

    private ExitDialog(Builder b) {
        AlertDialog.Builder builder = new AlertDialog.Builder(b.context)
                .setMessage("Do you want to exit?")
                .setCancelable(b.cancelable)
                .setPositiveButton("Yes", (d, w) -> b.onExit.run())
                .setNegativeButton("No", null);
        if (b.showRate) {
            builder.setNeutralButton("Rate", (d, w) -> AppLauncher.openStore(b.context, b.context.getPackageName()));
        }
        dialog = builder.create();
    }

    /** Shows the dialog; true when it is showing. */
    public boolean show() {
        dialog.show();
        return dialog.isShowing();
    }

    public static class Builder {
        private final Context context;
        private final Runnable onExit;
        private boolean showRate = true, cancelable = true;

        public Builder(Context context, String nativeAdUnitId, Runnable onExit) {
            this.context = context;
            this.onExit = onExit;
        }

        public Builder setShowRateButton(boolean show) {
            showRate = show;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public ExitDialog build() {
            return new ExitDialog(this);
        }
    }
}
