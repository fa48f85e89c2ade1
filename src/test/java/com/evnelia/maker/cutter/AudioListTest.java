/*
 * Test the title filter and the sort menu shared by the two audio list screens, over the three
 * sample songs that Host.setUp scans in. Each list is found through the toolbar menu and the row
 * text helpers from CutAudioTest. titles shortens each row to the part before its first dot and
 * joins the results with spaces, so one string compares a whole order at once.
 */
package com.evnelia.maker.cutter;

import android.app.Activity;
import android.support.v7.widget.SearchView;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.stream.Collectors;

import static com.evnelia.maker.cutter.CutAudioTest.menu;
import static com.evnelia.maker.cutter.CutAudioTest.rows;
import static org.junit.Assert.assertEquals;

/** The rules both audio lists rest on: the title filter and the six remembered sort orders. */
@RunWith(RobolectricTestRunner.class)
public class AudioListTest {

    /**
     * SORTS[i] pairs with ORDERS[i], the order that item gives. For sort_album, the albums Alpha,
     * Beta and Gamma belong to charlie, alpha and bravo, which gives "charlie alpha bravo"; for
     * year descending, 2010, 2005 and 2001 give "alpha charlie bravo".
     */
    private static final int[] SORTS = {R.id.sort_album, R.id.sort_artist, R.id.sort_title, R.id.sort_duration_desc,
            R.id.sort_year_desc, R.id.sort_title_desc};
    private static final String[] ORDERS = {"charlie alpha bravo", "bravo alpha charlie", "alpha bravo charlie",
            "bravo charlie alpha", "alpha charlie bravo", "charlie bravo alpha"};

    @Before
    public void setUp() {
        Host.setUp();
    }

    private static String titles(ListView list) {
        // "alpha.mp3 00:00:03 …" becomes "alpha". A row with no dot would make substring throw.
        return rows(list).stream().map(row -> row.substring(0, row.indexOf('.'))).collect(Collectors.joining(" "));
    }

    @Test
    public void titleFilterIgnoresCaseStartsFromAllAndAnEmptyQueryRestoresAll() {
        AudioListActivity_2 list = Robolectric.buildActivity(AudioListActivity_2.class).setup().get();
        ListView rows = list.findViewById(R.id.listview);
        SearchView search = (SearchView) menu(list, R.id.toolbar).findItem(R.id.action_search).getActionView();
        // "P3" matches alpha.mp3 and bravo.mp3 but not charlie.m4a. Passing false changes the
        // query text without submitting it.
        search.setQuery("P3", false);
        assertEquals("alpha bravo", titles(rows));
        // "LIE" finds charlie even though the earlier query had hidden it, so each query filters
        // the full list.
        search.setQuery("LIE", false);
        assertEquals("charlie", titles(rows));
        search.setQuery("zz", false);
        assertEquals("", titles(rows));
        search.setQuery("", false);
        assertEquals("alpha bravo charlie", titles(rows));
    }

    /** Each list in turn takes all six orders; each screen opened next shows the last one chosen. */
    @Test
    public void sortItemsReorderTheListsAndTheOrderIsRemembered() {
        // Before any sort has been picked, the first screen is expected to show titles in
        // ascending order.
        String remembered = ORDERS[2];
        // Pass 0 walks SORTS forward on AudioListActivity_2, which ends on title descending. Pass
        // 1 opens AudioListActivity expecting that order, then walks SORTS backward, which ends on
        // album. Pass 2 only checks that a new AudioListActivity_2 opens in album order, "charlie
        // alpha bravo".
        for (int pass = 0; pass < 3; pass++) {
            Class<? extends Activity> screen = pass == 1 ? AudioListActivity.class : AudioListActivity_2.class;
            Activity list = Robolectric.buildActivity(screen).setup().get();
            ListView rows = list.findViewById(R.id.listview);
            assertEquals(remembered, titles(rows));
            for (int i = 0; pass < 2 && i < SORTS.length; i++) {
                int sort = pass == 0 ? i : SORTS.length - 1 - i;
                // The wait below ends when the list gets a different adapter, so it relies on a
                // sort setting a new adapter rather than reordering the current one.
                ListAdapter shown = rows.getAdapter();
                menu(list, R.id.toolbar).performIdentifierAction(SORTS[sort], 0);
                Host.waitFor(() -> rows.getAdapter() != shown);
                remembered = titles(rows);
                assertEquals(ORDERS[sort], remembered);
            }
        }
    }
}
