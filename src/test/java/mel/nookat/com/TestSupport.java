/*
 * Test helpers: startServer routes the app's HTTP requests to one local feed server, and waitFor
 * drives the main looper while worker threads finish. launchHome walks from the splash to a Home
 * whose list is ready.
 */
package mel.nookat.com;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import feedserver.FeedServer;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/** Starts the feed stand-in and walks the app from its launcher, as a user does. */
final class TestSupport {

    static FeedServer server;

    static void startServer() throws Exception {
        // Created once per JVM on a free port (0) and reused by every later test and class, so
        // votes cast in one test stay in the server's data.
        if (server == null)
            server = new FeedServer(0, new File("stubs/server/jokes.xml"));
        // Set on every call because a test may change them; java.net then sends plain http URLs,
        // whatever their host, through this address.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", Integer.toString(server.port()));
    }

    /** Runs the main looper until the condition holds, while background threads do their work. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Gives up after ten seconds and fails the test.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs tasks posted with runOnUiThread, which otherwise wait on the main looper until
            // it is idled.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            if (System.currentTimeMillis() > end)
                fail("timed out");
            Thread.sleep(20);
        }
    }

    /** The launcher, a tap on its splash, then Home once its feed is in the list. */
    static Home launchHome() throws InterruptedException {
        // Cleared so Home loads the feed afresh instead of reusing one left by an earlier test.
        NokateActivity.resxml = null;
        NokateActivity splash = Robolectric.buildActivity(NokateActivity.class).setup().get();
        splash.findViewById(R.id.splash).performClick();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        final Home home = Robolectric.buildActivity(Home.class, next).setup().get();
        // The list gets its adapter only once the feed is in.
        waitFor(() -> list(home).getAdapter() != null);
        return home;
    }

    static ListView list(android.app.Activity activity) {
        return activity.findViewById(R.id.list);
    }

    /** What the activity asked the chooser to share. */
    static String sharedText(android.app.Activity activity) {
        // Removes the started intent, so a second call reads the next one; the share intent sits
        // inside the chooser under EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        return share.getStringExtra(Intent.EXTRA_TEXT);
    }
}
