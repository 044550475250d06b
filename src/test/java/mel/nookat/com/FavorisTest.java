/*
 * Robolectric tests for the favourites: adding an item from Details, listing the stored items in
 * Favoris, opening and removing one through DetailsFavoris, and emptying the Database. They also
 * cover DetailsFavoris's network check and reading stored feed files back through XmlParser. Each
 * test walks the app as a user would, from launchHome through the intents each screen starts,
 * against the local feed server that setUp points the HTTP proxy at. Several checks read the
 * static NokateActivity.resxml and NokateActivity.chehiwa, which the screens share, to see which
 * list and item are current.
 */
package mel.nookat.com;

import static mel.nookat.com.TestSupport.launchHome;
import static mel.nookat.com.TestSupport.list;
import static mel.nookat.com.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FavorisTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so a proxy port that an earlier test changed is set back to the
        // server's.
        TestSupport.startServer();
    }

    private static Database database() {
        return new Database(RuntimeEnvironment.getApplication());
    }

    /** Taps the rows of Home in order and adds each shown item to the favourites from Details. */
    private static Home homeWithFavourites(int count) throws Exception {
        Home home = launchHome();
        for (int position = 0; position < count; position++) {
            ListView list = list(home);
            list.performItemClick(null, position, position);
            // getNextStartedActivity removes the intent it returns, so each pass builds the
            // Details that its own click started.
            Details details = Robolectric.buildActivity(Details.class, shadowOf(home).getNextStartedActivity()).setup().get();
            details.findViewById(R.id.favoris).performClick();
        }
        return home;
    }

    @Test
    public void addingAFavouriteStoresItOnceAndSaysSo() throws Exception {
        homeWithFavourites(1);
        assertEquals("أضيف بنجاح إلى المفضلة", ShadowToast.getTextOfLatestToast());
        // NokateActivity.chehiwa is the item Details shows; renaming it reveals whether a second
        // add rewrites the stored row.
        Item shown = NokateActivity.chehiwa;
        shown.titre = "changed";
        // Built with no intent, this Details shows the same static item, so its button adds that
        // item again.
        Details again = Robolectric.buildActivity(Details.class).setup().get();
        again.findViewById(R.id.favoris).performClick();

        Database db = database();
        db.getChehiwate();
        // One row still holding the first title: a repeated add neither duplicates nor overwrites
        // the stored item.
        assertEquals(1, db.chehiwa.size());
        assertEquals("Le poisson rouge", db.chehiwa.get(0).titre);
        assertEquals(shown.content_text, db.chehiwa.get(0).content_text);
        assertEquals(shown.vote, db.chehiwa.get(0).vote);
        assertEquals(shown.image, db.chehiwa.get(0).image);
    }

    @Test
    public void favouritesReplaceTheListUntilBack() throws Exception {
        Home home = homeWithFavourites(2);
        home.findViewById(R.id.favorite).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        Favoris favoris = Robolectric.buildActivity(Favoris.class, next).setup().get();
        // Polled rather than read right after setup, since the adapter can arrive later through
        // the main looper.
        waitFor(() -> list(favoris).getAdapter() != null);
        ListView list = list(favoris);
        assertEquals(2, list.getAdapter().getCount());
        // Row 1 is the second item added, so favourites are listed in the order they were stored.
        assertEquals("Le boulanger", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.title)).getText().toString());

        favoris.onBackPressed();
        // While Favoris is open, NokateActivity.resxml holds the favourites (the removal test
        // reads the remaining favourite from it), so Back has to put the three-item feed back. A
        // tap on Home's row 2 then resolves to the feed's third item, id 103.
        assertTrue(favoris.isFinishing());
        assertEquals(3, NokateActivity.resxml.chehiwa.size());
        list(home).performItemClick(null, 2, 2);
        assertEquals("103", NokateActivity.chehiwa.id);
    }

    @Test
    public void aStoredJokeOpensAndCanBeRemoved() throws Exception {
        Home home = homeWithFavourites(2);
        home.findViewById(R.id.favorite).performClick();
        ActivityController<Favoris> controller = Robolectric.buildActivity(Favoris.class, shadowOf(home).getNextStartedActivity()).setup();
        Favoris favoris = controller.get();
        // Row 1 is the second favourite, id 102, which DetailsFavoris shows through
        // NokateActivity.chehiwa.
        list(favoris).performItemClick(null, 1, 1);
        Intent next = shadowOf(favoris).getNextStartedActivity();
        assertEquals(DetailsFavoris.class.getName(), next.getComponent().getClassName());
        final DetailsFavoris details = Robolectric.buildActivity(DetailsFavoris.class, next).setup().get();
        assertEquals("102", NokateActivity.chehiwa.id);
        assertEquals("Le boulanger a fait grève : il en avait marre de rouler sa bosse.",
                ((TextView) details.findViewById(R.id.Text1)).getText().toString().trim());
        assertEquals(NokateActivity.chehiwa.vote, ((TextView) details.findViewById(R.id.prepa)).getText().toString());
        // the default picture is requested here too
        waitFor(() -> ((ImageView) details.findViewById(R.id.pic)).getDrawable() != null);
        details.findViewById(R.id.share).performClick();
        // Unlike Details on the feed, DetailsFavoris shares only the store link, without the joke.
        assertEquals("https://play.google.com/store/apps/details?id=mel.nookat.com", TestSupport.sharedText(details));

        details.findViewById(R.id.favorisd).performClick();
        assertTrue(details.isFinishing());
        // Cycling the controller through stop and restart makes Favoris load again, so its list
        // drops the removed item: two favourites minus one leaves one, id 101.
        controller.pause().stop().restart().start().resume();
        waitFor(() -> list(favoris).getAdapter().getCount() == 1);
        assertEquals("101", NokateActivity.resxml.chehiwa.get(0).id);
        Database db = database();
        db.getChehiwate();
        assertEquals(1, db.chehiwa.size());
        // Back after a second start gives Home its feed alone
        favoris.onBackPressed();
        assertEquals(3, NokateActivity.resxml.chehiwa.size());
    }

    @Test
    public void favouritesOpenedBeforeTheFeedLoadsLeaveItOnBack() throws Exception {
        // With no feed loaded yet, Back from Favoris must still complete without an error.
        NokateActivity.resxml = null;
        Robolectric.buildActivity(Favoris.class).setup().get().onBackPressed();
        Favoris favoris = Robolectric.buildActivity(Favoris.class).setup().get();
        // A Favoris opened while resxml is null leaves no progress dialog showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Home's thread loads the feed while the favourites are open
        NokateActivity.resxml = new XmlParserURL("1");
        // Back keeps the feed that was set while Favoris was open, not the null that was there
        // when it opened.
        favoris.onBackPressed();
        assertEquals(3, NokateActivity.resxml.chehiwa.size());
    }

    @Test
    public void emptyProductRemovesEveryRow() throws Exception {
        homeWithFavourites(3);
        Database db = database();
        // After three favourites, emptyProduct leaves the table with no rows.
        db.emptyProduct();
        db.getChehiwate();
        assertEquals(0, db.chehiwa.size());
    }

    @Test
    public void networkCheckNamesTheNetworkThatIsUp() {
        // Set first because this DetailsFavoris is built with no intent and shows the static item,
        // which nothing else fills in this test.
        NokateActivity.chehiwa = new Item("1", "t", "text", "0", "http://photos.example/photo/1.jpg");
        DetailsFavoris details = Robolectric.buildActivity(DetailsFavoris.class).setup().get();
        ConnectivityManager cm = (ConnectivityManager) details.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.DetailedState up = NetworkInfo.DetailedState.CONNECTED;
        NetworkInfo.DetailedState down = NetworkInfo.DetailedState.DISCONNECTED;

        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(up, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(details.checkNetworkStatus());
        assertEquals("Wifi", ShadowToast.getTextOfLatestToast());

        // Wifi is taken down before mobile comes up, so the second toast can only name the mobile
        // network.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(down, ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(up, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(details.checkNetworkStatus());
        assertEquals("Mobile 3G ", ShadowToast.getTextOfLatestToast());

        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(down, ConnectivityManager.TYPE_MOBILE, 0, false, NetworkInfo.State.DISCONNECTED));
        // With both networks down the check returns false, and the toast text, trailing space
        // included, is matched exactly.
        assertFalse(details.checkNetworkStatus());
        assertEquals("No Network ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storedFeedFilesReadBackTheItemsTheirTagsWrite() throws Exception {
        // A relative path, so the files land under the working directory, where the parse below
        // finds them.
        File folder = new File("data/data/mel.chehiwate.com");
        folder.mkdirs();
        Item first = new Item("7", "Titre", "Texte", "4", "7.jpg");
        Item second = new Item("8", "Autre", "Encore", "-1", "");
        try {
            try (FileWriter out = new FileWriter(new File(folder, "xml1.txt"))) {
                out.write("<items><item>" + first.getTag() + "</item></items>");
            }
            try (FileWriter out = new FileWriter(new File(folder, "xml3.txt"))) {
                out.write("<items><item>" + second.getTag() + "</item></items>");
            }
            XmlParser parser = new XmlParser(0);
            parser.parse();
            // Two items, one per file, in file order with xml1.txt first.
            assertEquals(2, parser.chehiwa.size());
            Item read = parser.chehiwa.get(1);
            assertEquals("8", read.id);
            assertEquals("Autre", read.titre);
            assertEquals("Encore", read.content_text);
            assertEquals("-1", read.vote);
            // An empty image name reads back as the bare photo base, so the parser prefixes that
            // base to every stored name, as with 7.jpg below.
            assertEquals("http://photos.example/photo/", read.image);
            assertEquals("http://photos.example/photo/7.jpg", parser.chehiwa.get(0).image);
            assertEquals("7", new XmlParser().chehiwa.get(0).id);
        } finally {
            // File.delete refuses a directory that still holds entries, so each parent is removed
            // only if nothing else is left in it.
            for (File file : folder.listFiles())
                file.delete();
            folder.delete();
            folder.getParentFile().delete();
            folder.getParentFile().getParentFile().delete();
        }
    }
}
