package com.evnelia.maker.cutter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws the latest waveform capture from android.media.audiofx.Visualizer as a line across the
 * view. Samples are unsigned 8-bit, so 128 sits on the centre line.
 */
public class VisualizerView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private byte[] bytes;
    private float[] points;

    public VisualizerView(Context context) {
        this(context, null);
    }

    public VisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
        paint.setColor(0xFF33B5E5);
    }

    /** Keeps the new capture and redraws. */
    public void updateVisualizer(byte[] bytes) {
        this.bytes = bytes;
        invalidate();
    }

    /**
     * Joins sample i to sample i+1, spreading the samples evenly over the width. A sample of 255
     * reaches near the top, 0 the bottom.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bytes == null || bytes.length < 2) {
            return;
        }
        if (points == null || points.length < (bytes.length - 1) * 4) {
            points = new float[(bytes.length - 1) * 4];
        }
        float width = getWidth();
        float half = getHeight() / 2f;
        for (int i = 0; i < bytes.length - 1; i++) {
            points[i * 4] = width * i / (bytes.length - 1);
            points[i * 4 + 1] = half - ((bytes[i] & 0xFF) - 128) * half / 128f;
            points[i * 4 + 2] = width * (i + 1) / (bytes.length - 1);
            points[i * 4 + 3] = half - ((bytes[i + 1] & 0xFF) - 128) * half / 128f;
        }
        canvas.drawLines(points, 0, (bytes.length - 1) * 4, paint);
    }
}
