/*
 * A View subclass with no drawing, state or behaviour of its own; the two-argument constructor
 * lets XML layouts inflate it.
 */
package com.evnelia.maker.cutter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The view type OnRangeSeekBarListener's callbacks name.
 */
public class RangeSeekBarView extends View {

    public RangeSeekBarView(Context context) {
        super(context);
    }

    public RangeSeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
