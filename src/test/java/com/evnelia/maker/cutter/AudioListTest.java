package com.evnelia.maker.cutter;

import android.app.Activity;
import android.os.Environment;
import android.support.v7.widget.SearchView;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;
import java.util.stream.Collectors;

import static com.evnelia.maker.cutter.CutAudioTest.menu;
import static com.evnelia.maker.cutter.CutAudioTest.rows;
import static org.junit.Assert.assertEquals;

/** The rules both audio lists rest on: the title filter and the six remembered sort orders. */
@RunWith(RobolectricTestRunner.class)
public class AudioListTest {

    private static final int[] SORTS = {R.id.sort_album, R.id.sort_artist, R.id.sort_title, R.id.sort_duration_desc,
            R.id.sort_year_desc, R.id.sort_title_desc};
    /** With delta (1 s, Bob, Delta, 2003) beside the samples, artist and duration orders differ too. */
    private static final String[] ORDERS = {"charlie alpha delta bravo", "bravo delta charlie alpha", "alpha bravo charlie delta",
            "bravo charlie alpha delta", "alpha charlie delta bravo", "delta charlie bravo alpha"};

    @Before
    public void setUp() {
        Host.setUp();
    }

    private static String titles(ListView list) {
        return rows(list).stream().map(row -> row.substring(0, row.indexOf('.'))).collect(Collectors.joining(" "));
    }

    @Test
    public void titleFilterIgnoresCaseStartsFromAllAndAnEmptyQueryRestoresAll() {
        AudioListActivity_2 list = Robolectric.buildActivity(AudioListActivity_2.class).setup().get();
        ListView rows = list.findViewById(R.id.listview);
        SearchView search = (SearchView) menu(list, R.id.toolbar).findItem(R.id.action_search).getActionView();
        search.setQuery("P3", false);
        assertEquals("alpha bravo", titles(rows));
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
        File delta = new File(Environment.getExternalStorageDirectory(), "Music/delta.mp3");
        Host.run(Arrays.asList("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "sine=duration=1", "-metadata", "artist=Bob",
                "-metadata", "album=Delta", "-metadata", "date=2003", delta.getPath()));
        Host.scan(delta.getPath());
        String remembered = ORDERS[2];
        for (int pass = 0; pass < 3; pass++) {
            Class<? extends Activity> screen = pass == 1 ? AudioListActivity.class : AudioListActivity_2.class;
            Activity list = Robolectric.buildActivity(screen).setup().get();
            ListView rows = list.findViewById(R.id.listview);
            assertEquals(remembered, titles(rows));
            for (int i = 0; pass < 2 && i < SORTS.length; i++) {
                int sort = pass == 0 ? i : SORTS.length - 1 - i;
                ListAdapter shown = rows.getAdapter();
                menu(list, R.id.toolbar).performIdentifierAction(SORTS[sort], 0);
                Host.waitFor(() -> rows.getAdapter() != shown);
                remembered = titles(rows);
                assertEquals(ORDERS[sort], remembered);
            }
        }
    }
}
