/*
 * Walks the app from its launcher screen as a user's start would. It resets the server data,
 * grants permissions and launches. Then, for up to eight screens, it runs eight seconds of
 * simulated main-looper time, draws the screen to a PNG and prints its visible texts. It follows
 * only the activity each screen started next, building that activity with Robolectric, and stops
 * at the first screen that starts none. The Config qualifiers set the display to 360x640 dp at
 * xxhdpi, which is 1080x1920 pixels. NATIVE graphics mode is what makes draw() produce real
 * pixels.
 */
package com.ixleria.donutlive;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (not a test): starts the stand-in server, the App and the launcher
 * activity as a user would, with the permissions granted, runs the main looper on, and follows the
 * screens it opens, printing each one's visible texts and saving it as target/screens/N-Name.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartProgram {

    @Test
    public void start() throws Exception {
        TestSupport.server();
        TestSupport.grantAll();
        Activity screen = TestSupport.launch();
        // The output folder can be changed with the donutlive.screens system property.
        File dir = new File(System.getProperty("donutlive.screens", "target/screens"));
        dir.mkdirs();
        for (int n = 1; screen != null && n <= 8; n++) {
            TestSupport.runFor(8000);
            show(screen, new File(dir, n + "-" + screen.getClass().getSimpleName() + ".png"));
            // getNextStartedActivity takes the intent off the queue, so if a screen started
            // several activities, only the first is followed.
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next == null) break;
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
    }

    private static void show(Activity activity, File png) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Measures and lays out the whole decor view at the display size, 1080 by 1920 pixels
        // here, so that the bitmap matches the screen.
        int w = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
        int h = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("== screen " + activity.getClass().getName() + " -> " + png + "\n" + texts);
    }

    private static void collectTexts(View view, StringBuilder out) {
        // A hidden view skips its whole subtree, so only what a user could see is printed.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
