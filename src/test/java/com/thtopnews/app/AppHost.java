package com.thtopnews.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import org.robolectric.RuntimeEnvironment;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's host for `mvn test -Dtest=AppHost` (README, "Start"): starts the backend stand-in, lets Robolectric
 * create the manifest's Application, starts the manifest's launcher activity, runs the main looper until the main
 * screen shows, then prints the screen's view tree and writes target/screenshot.png. Not a test: asserts nothing.
 * Its name matches none of surefire's test patterns, so `mvn test` leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {
    @Test
    public void start() throws Exception {
        backend.BackendServer backendServer = backend.BackendServer.start();
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        // Takes the first launcher match; an empty result throws here.
        String launcher = found.get(0).activityInfo.name;
        System.out.println("application " + app.getClass().getName() + ", launching " + launcher);
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(launcher).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            // the start path is not wholly in the build yet (tools/not-in-build.txt): say so, start nothing more
            System.out.println("the launcher " + launcher + " is not in the build yet; started: the backend stand-in at "
                    + backendServer.baseUrl() + " and the application " + app.getClass().getName());
            backendServer.stop();
            return;
        }
        // the JVM has no libimagepipeline (Fresco's native memory): the image pipeline decodes in Java memory here
        com.facebook.drawee.backends.pipeline.Fresco.initialize(app, com.facebook.imagepipeline.core.ImagePipelineConfig.newBuilder(app)
                .experiment().setNativeCodeDisabled(true).setMemoryChunkType(com.facebook.imagepipeline.core.MemoryChunkType.BUFFER_MEMORY).build());
        // setup() runs create, start, resume and visible on the splash.
        Activity splash = Robolectric.buildActivity(cls, main).setup().get();
        Activity shown = splash;
        // Up to 60 rounds of 100 ms real sleep plus 500 ms of looper time: about 6 s real time and
        // 30 s of looper time in all.
        for (int i = 0; i < 60; i++) {
            Thread.sleep(100); // network answers and image loads come on real threads
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            // Activities are started through the application's shadow, and each one found is built
            // in its turn.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                Class<? extends Activity> nc = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                System.out.println("started " + nc.getName());
                shown = Robolectric.buildActivity(nc, next).setup().get();
            }
            // Stops at the first activity after the splash.
            if (shown != splash) {
                break; // the main screen shows (a new user's guide may start over it next)
            }
        }
        // A further 4 s of looper time lets the main screen's loads and animations settle before
        // printing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        View decor = shown.getWindow().getDecorView();
        System.out.println("screen " + shown.getClass().getName());
        print(decor, 0);
        // createBitmap throws on a zero width or height, so an unlaid-out decor still gives a 1×1
        // image.
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot target/screenshot.png");
        backendServer.stop();
    }

    private static void print(View v, int depth) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < depth; i++) {
            sb.append("  ");
        }
        sb.append(v.getClass().getSimpleName());
        // Only positive ids can have resource names; View.NO_ID is -1.
        if (v.getId() > 0) {
            try {
                sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (Exception ignored) {
                // an id made in code has no name
            }
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(" \"").append(((TextView) v).getText()).append('"');
        }
        if (v.getVisibility() != View.VISIBLE) {
            sb.append(v.getVisibility() == View.GONE ? " (gone)" : " (invisible)");
        }
        System.out.println(sb);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                print(g.getChildAt(i), depth + 1);
            }
        }
    }
}
