/*
 * Checks that the splash activity opens Home exactly once, either at once when tapped or after its
 * own wait, and then finishes.
 */
package mel.nookat.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /** Opens the splash, taps it or not, and checks that Home opens once and the splash closes. */
    private static void opensHomeOnce(boolean tap) throws Exception {
        NokateActivity splash = Robolectric.buildActivity(NokateActivity.class).setup().get();
        // Always false with the ads classes used in these tests, so the splash runs with no ad
        // ready.
        assertFalse(NokateActivity.mInterstitialAd.isLoaded());
        long start = System.currentTimeMillis();
        if (tap)
            splash.findViewById(R.id.splash).performClick();
        ShadowActivity shadow = shadowOf(splash);
        TestSupport.waitFor(() -> shadow.peekNextStartedActivity() != null);
        // A tap opens Home within a second. Without a tap, Home comes only after the splash's wait
        // of at least a second, so the elapsed time shows which path opened it.
        assertEquals(tap, System.currentTimeMillis() - start < 1000);
        assertEquals(Home.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // the splash wait is over by now: no second Home follows
        Thread.sleep(3000);
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void splashOpensHomeOnTapAndAfterItsWait() throws Exception {
        opensHomeOnce(true);
        opensHomeOnce(false);
    }
}
