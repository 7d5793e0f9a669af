/*
 * Opens the splash screen, presses its button, and checks that home is started and that the splash
 * screen finishes.
 */
package ph.talrolor.birthdayvideomaker.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import ph.talrolor.birthdayvideomaker.R;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Test
    public void tappingTheButtonOpensHome() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity activity = controller.get();
        // Idles before and after the click, so work posted during startup and by the click has run
        // before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.circularButton1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
