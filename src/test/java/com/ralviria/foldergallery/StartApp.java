/*
 * Follows the app's chain of start-up screens under Robolectric. Each step idles the main looper,
 * saves the current screen, and builds the next activity from the intent it started, passing that
 * intent on. The walk ends when a screen starts nothing or has not finished itself, so only
 * hand-offs that close the old screen are followed.
 */
package com.ralviria.foldergallery;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Starts the app as the launcher does (README: mvn test -Dtest=StartApp): the launcher activity
 * from its intent, then the main looper until the next screen shows; each screen goes to
 * target/screens/ as a PNG.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The first activity that matches a MAIN/LAUNCHER intent limited to this package is taken;
        // an empty result throws.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0).get(0);
        launch.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        Activity screen = Robolectric.buildActivity(
                Class.forName(info.activityInfo.name).asSubclass(Activity.class), launch).setup().get();
        int n = 1;
        while (screen != null) {
            shadowOf(Looper.getMainLooper()).idle();
            save(screen, n++);
            Intent next = shadowOf(screen).getNextStartedActivity();
            // For example, a screen that starts another but stays open ends the walk, with its own
            // image already saved.
            screen = next == null || !screen.isFinishing() ? null : Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
        }
    }

    /**
     * The decor view is measured and laid out at exactly 1080x1920 before drawing, so every image
     * has one size whatever the emulated display is. Files are named by step and class: the first
     * screen's file is 1- followed by its simple name.
     */
    private static void save(Activity activity, int n) throws IOException {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(
                new File(dir, n + "-" + activity.getClass().getSimpleName() + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
