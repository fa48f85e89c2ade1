/*
 * Callback for reporting video progress as a time, a maximum and a scale.
 */
package com.evnelia.maker.cutter;

public interface OnProgressVideoListener {
    void updateProgress(int time, int max, float scale);
}
