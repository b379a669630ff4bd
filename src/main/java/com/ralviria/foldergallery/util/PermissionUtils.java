/*
 * Checks and requests the two storage permissions through Dexter. checkPermissions answers at once
 * when both are held. Otherwise it starts an asynchronous request and returns false, and the
 * outcome arrives later through the callback or the activity's own permission-result method.
 */
package com.ralviria.foldergallery.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

public class PermissionUtils {
    private static final String[] STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public interface PermissionCallback {
        void onGranted(MultiplePermissionsReport report);
    }

    /**
     * True when read and write storage are held. Otherwise asks for them through Dexter: once
     * granted the callback runs; a refusal goes to the activity's onRequestPermissionsResult with
     * requestCode.
     */
    public static boolean checkPermissions(Activity activity, PermissionCallback callback, int requestCode) {
        int[] results = grantResults(activity);
        // Both must be granted, and results follow the order of STORAGE, read then write.
        if (results[0] == PackageManager.PERMISSION_GRANTED && results[1] == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        Dexter.withActivity(activity).withPermissions(STORAGE).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                if (report.areAllPermissionsGranted()) {
                    callback.onGranted(report);
                } else {
                    // Re-reads the current state and hands it to the activity's handler directly,
                    // so refusals reach the same code as a system permission result, carrying the
                    // caller's requestCode.
                    activity.onRequestPermissionsResult(requestCode, STORAGE, grantResults(activity));
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                // Continues without showing a rationale, so the request goes on to the system
                // prompt.
                token.continuePermissionRequest();
            }
        }).check();
        // False means pending: callers must wait for the callback instead of proceeding.
        return false;
    }

    private static int[] grantResults(Activity activity) {
        return new int[]{ContextCompat.checkSelfPermission(activity, STORAGE[0]), ContextCompat.checkSelfPermission(activity, STORAGE[1])};
    }
}
