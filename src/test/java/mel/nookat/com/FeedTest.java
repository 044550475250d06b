/*
 * Robolectric tests for the feed screens. They cover Home's list of titles and pictures, a second
 * launch reusing the loaded feed, items with empty elements, an unreachable server, reload,
 * Details with votes and a picture, and sharing. Every request goes through the HTTP proxy that
 * setUp points at the local feed server, so a vote cast in one step is seen by the next fetch.
 */
package mel.nookat.com;

import static mel.nookat.com.TestSupport.launchHome;
import static mel.nookat.com.TestSupport.list;
import static mel.nookat.com.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.net.URL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FeedTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
    }

    /** Taps row position of Home's list and opens the Details screen that it starts. */
    private static Details openDetails(Home home, int position) {
        ListView list = list(home);
        // Unlike FavorisTest, a real row view is passed with the click; the started intent is
        // checked to be Details before it is built.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(Details.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(Details.class, next).setup().get();
    }

    @Test
    public void homeShowsTheFeedWithTitlesAndPictures() throws Exception {
        Home home = launchHome();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        ListView list = list(home);
        assertEquals(3, list.getAdapter().getCount());
        // A fresh row, since getView gets no view to reuse. Child 0 holds the picture, which
        // appears only after the download thread posts it and waitFor idles the main looper.
        final LinearLayout row = (LinearLayout) list.getAdapter().getView(0, null, list);
        assertEquals("Le poisson rouge", ((TextView) row.findViewById(R.id.title)).getText().toString());
        waitFor(() -> ((ImageView) row.getChildAt(0)).getDrawable() != null);
    }

    @Test
    public void aSecondLaunchShowsTheFeedAlreadyLoaded() throws Exception {
        launchHome();
        // resxml is not reset here, so this Home finds the feed that the first launch loaded and
        // shows it with no progress dialog.
        Home again = Robolectric.buildActivity(Home.class).setup().get();
        waitFor(() -> list(again).getAdapter() != null);
        assertEquals(3, list(again).getAdapter().getCount());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void emptyTextOrPictureElementsKeepTheirItems() {
        // Category 2 holds an item whose text and image elements are empty; they come back as
        // empty strings, and the next item, 201, is still read.
        XmlParserURL feed = new XmlParserURL("2");
        assertEquals(2, feed.chehiwa.size());
        assertEquals("", feed.chehiwa.get(0).content_text);
        assertEquals("", feed.chehiwa.get(0).image);
        assertEquals("201", feed.chehiwa.get(1).id);
    }

    @Test
    public void homeWithTheServerDownShowsAnEmptyList() throws Exception {
        // Requests now go to port 1 on the proxy host instead of the server, and they fail; the
        // next test's setUp restores the port.
        System.setProperty("http.proxyPort", "1");
        Home home = launchHome();
        assertEquals(0, list(home).getAdapter().getCount());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void reloadShowsAVoteCastMeanwhile() throws Exception {
        Home home = launchHome();
        Adapter before = list(home).getAdapter();
        int votes = Integer.parseInt(NokateActivity.resxml.chehiwa.get(2).vote);
        // Casts 2 votes for item 103 straight at the server, without going through the app.
        new URL("http://recipes.example/voter.php?id=103&vot=2").openStream().close();

        home.findViewById(R.id.reload).performClick();
        // Reload replaces the adapter, so a new instance marks the end of the new fetch; with
        // votes at 5, row 2 must now read 7.
        waitFor(() -> list(home).getAdapter() != before);
        assertEquals(Integer.toString(votes + 2), NokateActivity.resxml.chehiwa.get(2).vote);
        assertEquals(3, list(home).getAdapter().getCount());
    }

    @Test
    public void aTappedRowOpensDetailsWithTextVotesAndPicture() throws Exception {
        Home home = launchHome();
        final Details details = openDetails(home, 0);
        // The tapped row's own item becomes NokateActivity.chehiwa.
        assertEquals(NokateActivity.resxml.chehiwa.get(0), NokateActivity.chehiwa);
        String text = ((TextView) details.findViewById(R.id.Text1)).getText().toString();
        assertTrue(text, text.startsWith("Pourquoi le poisson rouge tourne en rond ?\nParce qu'il"));
        assertEquals(NokateActivity.chehiwa.vote, ((TextView) details.findViewById(R.id.prepa)).getText().toString());
        waitFor(() -> ((ImageView) details.findViewById(R.id.pic)).getDrawable() != null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theDefaultPicturesAreNotFetched() throws Exception {
        Home home = launchHome();
        for (int position = 1; position <= 2; position++) {
            final Details details = openDetails(home, position);
            // Waits for the dialog, allows 300 ms for any download thread, then idles so a posted
            // result would land; the picture must still be empty.
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(((ImageView) details.findViewById(R.id.pic)).getDrawable());
        }
    }

    @Test
    public void votesHideTheirButtonAndReachTheServer() throws Exception {
        Home home = launchHome();
        Details details = openDetails(home, 0);
        // votep adds 2 and votem takes 1 off, so with votes at 5 the server reads 7, then 6. Each
        // wait refetches category 1, whose first item is the one opened.
        final int votes = Integer.parseInt(NokateActivity.chehiwa.vote);

        details.findViewById(R.id.votep).performClick();
        assertEquals(View.GONE, details.findViewById(R.id.votep).getVisibility());
        waitFor(() -> new XmlParserURL("1").chehiwa.get(0).vote.equals(Integer.toString(votes + 2)));

        details.findViewById(R.id.votem).performClick();
        assertEquals(View.GONE, details.findViewById(R.id.votem).getVisibility());
        waitFor(() -> new XmlParserURL("1").chehiwa.get(0).vote.equals(Integer.toString(votes + 1)));
    }

    @Test
    public void shareButtonsShareTheStoreLinkAndTheJoke() throws Exception {
        Home home = launchHome();
        home.findViewById(R.id.share).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=mel.nookat.com", TestSupport.sharedText(home));

        Details details = openDetails(home, 0);
        details.findViewById(R.id.share).performClick();
        // The shared joke has a space where the shown text breaks the line, followed by the store
        // link and a trailing space.
        assertEquals("Pourquoi le poisson rouge tourne en rond ? Parce qu'il a perdu le nord."
                + " https://play.google.com/store/apps/details?id=mel.nookat.com ", TestSupport.sharedText(details));
    }
}
