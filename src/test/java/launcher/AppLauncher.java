// The start command's launcher (mvn -B -Pstart test), not a test: it starts the app as its host
// does. It starts the backend stand-in, points Remote Config at it, builds the manifest's launcher
// activity under Robolectric, resumes it and writes a PNG of its window to
// target/screenshots/splash.png. The normal test run leaves it out (its name ends in no "Test").
package launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import backend.BackendServer;

/**
 * NATIVE graphics mode makes draw() paint real pixels; the qualifiers fix the screen at 360 by 640
 * dp at xhdpi, twice the base density, so 720 by 1280 pixels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {
    @Test
    public void start() throws Exception {
        BackendServer server = new BackendServer(new File("stubs/backend-data"));
        // Set before the launcher activity is built so the app sees this server's address; the
        // finally block clears it so it cannot leak into other runs in the same JVM.
        System.setProperty("remoteconfig.b_bl", server.baseUrl());
        try {
            Context context = RuntimeEnvironment.getApplication();
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
            List<ResolveInfo> launchers = context.getPackageManager().queryIntentActivities(main, 0);
            // The manifest must declare exactly one launcher activity; none or several fails here
            // before anything is built.
            assertEquals(1, launchers.size());
            Class<? extends Activity> launcher = Class.forName(launchers.get(0).activityInfo.name).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(launcher, main).setup().get();
            // Advances the paused main looper by four seconds of simulated time, running every
            // task posted with a delay up to then.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

            View root = activity.getWindow().getDecorView();
            // The decor view has its laid-out size after setup; a zero width or height would make
            // createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File out = new File("target/screenshots/splash.png");
            out.getParentFile().mkdirs();
            try (FileOutputStream fos = new FileOutputStream(out)) {
                // compress returns false if writing fails; PNG is lossless, so the quality of 100
                // has no effect.
                assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos));
            }
            System.out.println(launcher.getSimpleName() + " is shown: " + out.getAbsolutePath());
        } finally {
            System.clearProperty("remoteconfig.b_bl");
            server.stop();
        }
    }
}
