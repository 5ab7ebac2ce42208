/*
 * Runs SplashActivity with and without the storage write permission. With the permission, it must
 * start MainActivity and finish. Without it, it must stay open and start only the permission
 * request, which in these tests is PermissionsActivity from the stubs folder.
 */
package sid.soepic.mythemer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SplashActivityTest extends AppTest {

    @Test
    public void allowedOpensMainAndFinishes() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Finishing is waited for, not asserted at once, because the splash only moves on after
        // its start.
        await(splash::isFinishing);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void deniedStays() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Real time is allowed to pass and the main looper is drained, so any posted step that
        // would open MainActivity has had its chance to run.
        Thread.sleep(600);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(splash.isFinishing());
        Intent asked = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotEquals(MainActivity.class.getName(), asked.getComponent().getClassName());
        // Nothing else was started, so MainActivity never opened.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
