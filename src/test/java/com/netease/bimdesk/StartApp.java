/*
 * Drives the app from its manifest launcher activity to the screen that follows it, under
 * Robolectric with native graphics, and saves each screen as a PNG. start builds the launch
 * activity through show, advances the main looper's clock so that activity can start its
 * successor, then builds the successor from the captured intent. It waits for the first screen to
 * finish before stopping the servers. show idles the looper, draws the window's decor view into a
 * bitmap the size of that view, and writes it as index-SimpleName.png.
 */
package com.netease.bimdesk;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.netease.bimdesk.testing.Hosts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (README): starts the app as its host does, with the sign-in and backend
 * stand-ins on 127.0.0.1, storage permission granted, and the manifest's launcher activity; runs
 * the main looper until the next screen shows. Prints each screen reached and writes its PNG under
 * target/screens/. Not part of `mvn -B test`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // This must come before the launcher is built, because the constructor sets the host and
        // key system properties and then runs the application's onCreate again, which reads them.
        Hosts hosts = new Hosts();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = show(1, Robolectric.buildActivity(activityClass(launch), launch).setup().get());
        // This moves the looper's clock 2.1 s ahead, so that work the first screen posted with a
        // delay up to that point runs; nextStarted then polls for the intent it started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        Intent next = Hosts.nextStarted();
        show(2, Robolectric.buildActivity(activityClass(next), next).setup().get());
        // The splash is only checked after the second screen exists, so that screen is drawn while
        // the first is still alive.
        Hosts.waitFor(splash::isFinishing);
        hosts.stop();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) throws Exception {
        // The launch intent names its target only by class name, so the class is loaded by that
        // name and cast unchecked.
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    private static Activity show(int index, Activity activity) throws Exception {
        // Idling first lets pending layout run, so the decor view has its size before it is
        // measured for the bitmap.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // The bitmap size is taken from the decor view. A zero width or height would make
        // createBitmap throw instead of writing an empty file.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens", index + "-" + activity.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen " + index + ": " + activity.getClass().getSimpleName() + " -> " + file);
        return activity;
    }
}
