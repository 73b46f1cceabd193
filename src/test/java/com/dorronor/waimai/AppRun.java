package com.dorronor.waimai;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorronor.testsupport.BackendServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app: starts the backend stand-in, starts the app in Robolectric from its manifest (the
 * application, then the launcher activity), waits until the first screen has loaded, prints the
 * texts it shows and saves a picture of the window to target/screen.png. Started with main (see the
 * README); its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppRun {

    public static final File SCREEN = new File("target/screen.png");

    public static void main(String[] args) {
        Result result = new JUnitCore().run(AppRun.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        try (BackendServer server = new BackendServer()) {
            server.use();
            System.out.println("backend stand-in: " + server.url);
            Application app = RuntimeEnvironment.getApplication();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            if (launch == null) {
                throw new AssertionError("the manifest names no launcher activity");
            }
            @SuppressWarnings("unchecked")
            Class<? extends Activity> launcher =
                    (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
            System.out.println("launcher: " + launcher.getName());
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

            // The first screen covers itself with a placeholder until it has loaded.
            View placeholder = activity.findViewById(R.id.fl_placeholder);
            long end = System.currentTimeMillis() + 30_000;
            while (placeholder != null && placeholder.getVisibility() == View.VISIBLE) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("the first screen did not finish loading in 30 s");
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(50);
            }
            // Pictures and lists that arrive with the page.
            for (int i = 0; i < 20; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(50);
            }

            View decor = activity.getWindow().getDecorView();
            System.out.println("texts on screen:");
            for (String text : shownTexts(decor, new ArrayList<>())) {
                System.out.println("  " + text);
            }

            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            SCREEN.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(SCREEN)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen: " + SCREEN.getPath() + " (" + decor.getWidth() + "x" + decor.getHeight() + ")");
        }
    }

    /** The non-empty texts of the visible text views under view, in drawing order. */
    private static List<String> shownTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return texts;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                shownTexts(group.getChildAt(i), texts);
            }
        }
        return texts;
    }
}
