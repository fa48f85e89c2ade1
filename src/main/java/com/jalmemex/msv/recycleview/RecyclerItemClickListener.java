/*
 * Turns single taps on a RecyclerView's children into item-click callbacks carrying the adapter
 * position. onInterceptTouchEvent finds the child under the touch point and passes the event to a
 * GestureDetector only when a child and a listener both exist. The listener is called when the
 * detector reports a single tap-up, and false is always returned so the RecyclerView still scrolls
 * and its children still get touches.
 */
package com.jalmemex.msv.recycleview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener{
    private GestureDetector mGestureDetector;
    private RecyclerItemClickListener.OnItemClickListener mListener;

    public RecyclerItemClickListener(Context context, final RecyclerItemClickListener.OnItemClickListener mListener) {
        this.mListener = mListener;
        this.mGestureDetector = new GestureDetector(context,new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true only here is what lets onInterceptTouchEvent tell a tap from the
                // start of a scroll or fling.
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        View childView = view.findChildViewUnder(e.getX(), e.getY());
        if (childView != null && mListener != null && mGestureDetector.onTouchEvent(e)) {
            mListener.onItemClick(view, childView, view.getChildAdapterPosition(childView));
        }
        // Never claiming the event leaves onTouchEvent unused and keeps normal scrolling intact.
        return false;
    }
    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }
    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {}

    public interface OnItemClickListener {
        void onItemClick(RecyclerView parent, View view, int position);
    }
}
