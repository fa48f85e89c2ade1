/*
 * ImageView that lets the normal measure pass run and then reuses the resulting width as its
 * height too, so the view is always square.
 */
package com.evnelia.maker.cutter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class Squareimage extends ImageView{

	public Squareimage(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
	}
	
	public Squareimage(Context context, AttributeSet attrs) {
	    super(context, attrs);
	}
	
	public Squareimage(Context context) {
	    super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	    setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
	}

}
