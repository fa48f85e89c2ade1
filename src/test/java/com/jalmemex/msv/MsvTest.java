/*
 * Checks the search-bar library in two ways. The first test drives MaterialSearchView inside
 * AudioListActivity: a toolbar menu item shows the bar, typing into its first child filters the
 * activity's list, the editor's search action submits, and its second child closes it, with events
 * recorded by a listener. The second builds a bare RecyclerView with 50 px rows and 20 px gaps,
 * lays it out at 200x400 by hand, and sends down/up pairs to check that RecyclerItemClickListener
 * reports the tapped row's position and nothing for a gap or empty space.
 */
package com.jalmemex.msv;

import android.app.Activity;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.evnelia.maker.cutter.AudioListActivity;
import com.evnelia.maker.cutter.Host;
import com.evnelia.maker.cutter.R;
import com.jalmemex.msv.recycleview.RecyclerItemClickListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The search-bar library: MaterialSearchView as AudioListActivity's bar, and RecyclerItemClickListener. */
@RunWith(RobolectricTestRunner.class)
public class MsvTest {

    @Test
    public void searchBarOpensFromItsItemFiltersSubmitsAndClosesToTheWholeList() {
        Host.setUp();
        AudioListActivity activity = Robolectric.buildActivity(AudioListActivity.class).setup().get();
        MaterialSearchView bar = activity.findViewById(R.id.search_view);
        ListView rows = activity.findViewById(R.id.listview);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The adapter and the toolbar menu may not be ready when setup() returns, so both are
        // polled for before the menu item is used.
        Host.waitFor(() -> rows.getAdapter() != null && toolbar.getMenu().size() > 0);
        // The bar starts hidden; performIdentifierAction with flags 0 runs the search item as a
        // tap would.
        assertEquals(View.GONE, bar.getVisibility());
        toolbar.getMenu().performIdentifierAction(R.id.action_search, 0);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // The lookups by child index rest on the bar's child order: 0 is the text field, 1 the
        // control that closes it.
        EditText text = (EditText) bar.getChildAt(0);
        text.setText("Bra");
        // Setting the text filters at once: "Bra" leaves one row.
        assertEquals(1, rows.getAdapter().getCount());

        List<String> heard = new ArrayList<>();
        // Attached only after typing, so "shown" and the earlier change to "Bra" never reach it
        // and heard begins with the submit.
        bar.setOnSearchViewListener(new OnSearchViewListener() {
            public void onSearchViewShown() {
                heard.add("shown");
            }

            public void onSearchViewClosed() {
                heard.add("closed");
            }

            public void onQueryTextChange(String newText) {
                heard.add("text " + newText);
            }

            public boolean onQueryTextSubmit(String query) {
                heard.add("submit " + query);
                return true;
            }
        });
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Closing clears the text, which reports an empty change, and then reports closed.
        bar.getChildAt(1).performClick();
        assertEquals(Arrays.asList("submit Bra", "text ", "closed"), heard);
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void tapOnARowReportsItsPositionAndATapBetweenRowsNothing() {
        // The Activity supplies only a Context; the list is never attached to its window, and
        // measure and layout below size it by hand.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // Every row gets a 20 px bottom offset, the gap that a tap between rows falls into.
        list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0, 0, 0, 20);
            }
        });
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                View row = new View(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            public int getItemCount() {
                // Four rows with their gaps take up 280 of the 400 px height, leaving empty space
                // below.
                return 4;
            }
        });
        List<Integer> taps = new ArrayList<>();
        list.addOnItemTouchListener(new RecyclerItemClickListener(activity, (parent, view, position) -> taps.add(position)));
        list.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 200, 400);

        // 2 * 70 + 25 = 165 lies inside row 2 (140 to 190); 60 is in the gap under row 0 (50 to
        // 70); 350 is below the last gap, which ends at 280.
        tap(list, 2 * 70 + 25);
        tap(list, 60);
        tap(list, 350);
        assertEquals(Arrays.asList(2), taps);
    }

    /** Rows are 50 px with a 20 px gap under each, so row n spans 70n to 70n + 50. */
    private static void tap(RecyclerView list, float y) {
        // Both events share one down time and come 50 ms apart, forming one short tap at x 100,
        // the middle of the 200 px width.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, y, 0));
    }
}
