package com.telrafen.valentine.picturesms;

import android.app.Activity;
import android.view.MotionEvent;

/**
 * Watches the touches an activity dispatches and reports a horizontal swipe to its listener:
 * SWIPE_LEFT when the finger moved to the left, SWIPE_RIGHT when it moved to the right. Shorter
 * or mostly vertical moves are not swipes.
 */
public class SimpleGestureFilter {
	public final static int SWIPE_LEFT = 3;
	public final static int SWIPE_RIGHT = 4;

	private final SimpleGestureListener listener;
	private final float minDistance;
	private float downX, downY;

	public SimpleGestureFilter(Activity context, SimpleGestureListener listener) {
		this.listener = listener;
		// 60 dp in pixels. At density 2.0, a swipe must move more than 120 px.
		this.minDistance = 60 * context.getResources().getDisplayMetrics().density;
	}

	public void onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
		} else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
			float dx = event.getX() - downX;
			// Both comparisons are strict, so an exact 45-degree move is no swipe. Moves between
			// DOWN and UP are ignored; only the end points count.
			if (Math.abs(dx) > minDistance && Math.abs(dx) > Math.abs(event.getY() - downY)) {
				listener.onSwipe(dx < 0 ? SWIPE_LEFT : SWIPE_RIGHT);
			}
		}
	}

	public interface SimpleGestureListener {
		void onSwipe(int direction);
	}
}
