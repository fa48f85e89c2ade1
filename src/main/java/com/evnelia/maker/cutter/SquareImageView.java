/*
 * ImageView that measures normally and then sets its height equal to the measured width, so it
 * always draws as a square sized by the width the layout gives it.
 */
package com.evnelia.maker.cutter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageView extends ImageView {

    public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure must run first so getMeasuredWidth returns this pass's width.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int ImageWidth = getMeasuredWidth();
        setMeasuredDimension(ImageWidth, ImageWidth);
    }

}
