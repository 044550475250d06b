package mel.nookat.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void splashOpensHomeOnTapAndAfterItsWait() throws Exception {
        NokateActivity splash = Robolectric.buildActivity(NokateActivity.class).setup().get();
        assertFalse(NokateActivity.mInterstitialAd.isLoaded());

        splash.findViewById(R.id.splash).performClick();
        ShadowActivity shadow = shadowOf(splash);
        assertEquals(Home.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        TestSupport.waitFor(() -> shadow.peekNextStartedActivity() != null);
        assertEquals(Home.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
