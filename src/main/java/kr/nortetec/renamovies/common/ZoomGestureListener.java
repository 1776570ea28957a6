package kr.nortetec.renamovies.common;

import android.view.GestureDetector;
import android.view.MotionEvent;

class ZoomGestureListener extends GestureDetector.SimpleOnGestureListener {

	final C_ZoomableImageView	zoomView;

	ZoomGestureListener(final C_ZoomableImageView p_zoomView) {
		super();
		zoomView = p_zoomView;
	}

	@Override
	public boolean onDoubleTap(final MotionEvent e) {

		// Ignored while isAnimating is set, which both the pan and the scale animators set.
		if (zoomView.isAnimating == false) {
			zoomView.scaleChange = 1.0f;

			zoomView.isAnimating = true;
			zoomView.scaleCenterX = e.getX();
			zoomView.scaleCenterY = e.getY();

			// Go back to the default scale if the image is zoomed,
			// otherwise zoom in to the double-tap scale
			if (Math.abs(zoomView.currentScale - zoomView.defaultScale) > 0.1d) {
				// Being more than 0.1 away from defaultScale counts as zoomed.
				zoomView.targetScale = zoomView.defaultScale;
			}
			else {
				zoomView.targetScale = zoomView.doubleTapScale;
			}

			// Now start the zoom animation using a Runnable
			zoomView.targetScaleRatio = zoomView.targetScale / zoomView.currentScale;
			// Drop any queued step before posting so only one scale loop runs.
			zoomView.animationHandler.removeCallbacks(zoomView.scaleRunnable);
			zoomView.animationHandler.post(zoomView.scaleRunnable);
		}
		return true;
	}

	@Override
	public boolean onDown(final MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {

		return super.onFling(e1, e2, velocityX, velocityY);
	}

}
