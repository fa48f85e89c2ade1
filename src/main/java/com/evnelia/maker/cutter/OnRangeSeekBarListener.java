/*
 * Callbacks from a RangeSeekBarView about the thumb given by index: created, seek start, seek and
 * seek stop, each with the thumb's value.
 */
package com.evnelia.maker.cutter;

public interface OnRangeSeekBarListener {
    void onCreate(RangeSeekBarView rangeSeekBarView, int index, float value);

    void onSeek(RangeSeekBarView rangeSeekBarView, int index, float value);

    void onSeekStart(RangeSeekBarView rangeSeekBarView, int index, float value);

    void onSeekStop(RangeSeekBarView rangeSeekBarView, int index, float value);
}
