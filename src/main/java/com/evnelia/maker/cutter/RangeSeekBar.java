package com.evnelia.maker.cutter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal bar with two thumbs that select a range between an absolute minimum and maximum.
 * Values are reported in whole units of the bounds, e.g. Integer milliseconds.
 */
public class RangeSeekBar<T extends Number> extends View {
    private static final int LINE_COLOR = 0xFFBDBDBD;
    private static final int RANGE_COLOR = 0xFF33B5E5;
    private static final int THUMB_COLOR = 0xFFFFFFFF;

    private final double absoluteMin;
    private final double absoluteMax;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    private final float lineHeight;

    /** Thumb positions from 0 (absolute minimum) to 1 (absolute maximum). */
    double normalizedMinValue = 0d;
    double normalizedMaxValue = 1d;

    /** The thumb being dragged: -1 none, 0 the min thumb, 1 the max thumb. */
    private int pressedThumb = -1;
    private OnRangeSeekBarChangeListener<T> listener;

    public RangeSeekBar(T absoluteMinValue, T absoluteMaxValue, Context context) {
        super(context);
        this.absoluteMin = absoluteMinValue.doubleValue();
        this.absoluteMax = absoluteMaxValue.doubleValue();
        float density = context.getResources().getDisplayMetrics().density;
        thumbRadius = 12 * density;
        lineHeight = 4 * density;
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
        this.listener = listener;
    }

    /**
     * Converts a normalized position to a value: min + normalized*(max-min), in whole units, as
     * the callers' Integer millisecond bounds are. With bounds 0 and 10000, 0.25 gives 2500.
     */
    @SuppressWarnings("unchecked")
    T toValue(double normalized) {
        return (T) Integer.valueOf((int) Math.round(absoluteMin + normalized * (absoluteMax - absoluteMin)));
    }

    /** Maps an x coordinate to 0..1 along the bar, which is inset by the thumb radius each side. */
    double screenToNormalized(float x) {
        float width = getWidth() - 2 * thumbRadius;
        if (width <= 0) {
            return 0d;
        }
        return Math.min(1d, Math.max(0d, (x - thumbRadius) / width));
    }

    float normalizedToScreen(double normalized) {
        return (float) (thumbRadius + normalized * (getWidth() - 2 * thumbRadius));
    }

    /** Fills the width it is offered and is as tall as a thumb. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 200;
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            width = MeasureSpec.getSize(widthMeasureSpec);
        }
        int height = (int) Math.ceil(2 * thumbRadius);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        float minX = normalizedToScreen(normalizedMinValue);
        float maxX = normalizedToScreen(normalizedMaxValue);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(LINE_COLOR);
        canvas.drawRect(thumbRadius, centerY - lineHeight / 2, getWidth() - thumbRadius,
                centerY + lineHeight / 2, paint);

        paint.setColor(RANGE_COLOR);
        canvas.drawRect(minX, centerY - lineHeight / 2, maxX, centerY + lineHeight / 2, paint);

        drawThumb(canvas, minX, centerY, pressedThumb == 0);
        drawThumb(canvas, maxX, centerY, pressedThumb == 1);
    }

    private void drawThumb(Canvas canvas, float x, float y, boolean pressed) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(pressed ? RANGE_COLOR : THUMB_COLOR);
        canvas.drawCircle(x, y, thumbRadius - 1, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        paint.setColor(RANGE_COLOR);
        canvas.drawCircle(x, y, thumbRadius - 1, paint);
    }

    /**
     * Down picks the nearer thumb; move and up drag it and report the range. The min thumb stops
     * at the max thumb and the max thumb at the min thumb.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressedThumb = nearerThumb(x);
                setPressed(true);
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                if (pressedThumb != -1) {
                    moveThumb(x);
                    notifyListener();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (pressedThumb != -1) {
                    moveThumb(x);
                    notifyListener();
                }
                pressedThumb = -1;
                setPressed(false);
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                pressedThumb = -1;
                setPressed(false);
                invalidate();
                break;
        }
        return true;
    }

    /**
     * Returns 0 for the min thumb, 1 for the max thumb. When both are equally near (e.g. on top
     * of each other), a touch to their right takes the max.
     */
    private int nearerThumb(float x) {
        float minDistance = Math.abs(x - normalizedToScreen(normalizedMinValue));
        float maxDistance = Math.abs(x - normalizedToScreen(normalizedMaxValue));
        if (minDistance < maxDistance) {
            return 0;
        } else if (maxDistance < minDistance) {
            return 1;
        }
        return x > normalizedToScreen(normalizedMaxValue) ? 1 : 0;
    }

    private void moveThumb(float x) {
        double normalized = screenToNormalized(x);
        if (pressedThumb == 0) {
            normalizedMinValue = Math.min(normalized, normalizedMaxValue);
        } else {
            normalizedMaxValue = Math.max(normalized, normalizedMinValue);
        }
        invalidate();
    }

    private void notifyListener() {
        if (listener != null) {
            listener.onRangeSeekBarValuesChanged(this, toValue(normalizedMinValue),
                    toValue(normalizedMaxValue));
        }
    }

    /** Told the selected values, in the bounds' units, on each drag step and on release. */
    public interface OnRangeSeekBarChangeListener<T> {
        void onRangeSeekBarValuesChanged(RangeSeekBar bar, T minValue, T maxValue);
    }
}
