/*
 * Checks RangeSeekBar's reported range as CutAudioTest.drag moves its thumbs across a bar laid out
 * 424 px wide. The bounds are 0 to 10000, so a quarter of the width reads 2500. The test covers
 * each thumb alone, the start thumb stopping at the end thumb, and clamping past either edge.
 */
package com.evnelia.maker.cutter;

import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.evnelia.maker.cutter.CutAudioTest.drag;
import static org.junit.Assert.assertEquals;

/** The range values the bar reports as a finger drags its thumbs, in the bounds' units (ms). */
@RunWith(RobolectricTestRunner.class)
public class RangeSeekBarTest {

    @Test
    public void reportsTheDraggedRange() {
        RangeSeekBar<Integer> bar = new RangeSeekBar<>(0, 10000, RuntimeEnvironment.getApplication());
        List<String> reports = new ArrayList<>();
        bar.setOnRangeSeekBarChangeListener((b, min, max) -> reports.add(min + "-" + max));
        bar.measure(MeasureSpec.makeMeasureSpec(424, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        bar.layout(0, 0, 424, bar.getMeasuredHeight());

        drag(bar, 0, 0.25f);
        // The listener also fires partway through a drag: 1250 on the way, then 2500 at a quarter.
        assertEquals(Arrays.asList("1250-10000", "2500-10000"), reports);
        drag(bar, 1, 0.5f);
        assertEquals("2500-5000", reports.get(reports.size() - 1));
        drag(bar, 0.25f, 0.9f);
        assertEquals("the start stops at the end", "5000-5000", reports.get(reports.size() - 1));
        // Both thumbs sit at 0.5, and a touch just right of them moves the end thumb.
        drag(bar, 0.51f, 1.5f);
        assertEquals("a touch right of stacked thumbs takes the end", "5000-10000", reports.get(reports.size() - 1));
        drag(bar, 0.5f, -0.5f);
        assertEquals("0-10000", reports.get(reports.size() - 1));
    }
}
