package kr.nortetec.renamovies.common;

import android.graphics.Matrix;

/**
 * Eases the image toward targetTransX/targetTransY on animationHandler, and once both axes are
 * within 5 px it stops and applies the leftover offset.
 */
class PanAnimator implements Runnable {
	final C_ZoomableImageView	zoomView;

	PanAnimator(final C_ZoomableImageView p_zoomView) {
		zoomView = p_zoomView;
	}

	public void run() {
		// Calculate the pan amount
		if (Math.abs(zoomView.targetTransX - zoomView.currentTransX) < 5.0f && Math.abs(zoomView.targetTransY - zoomView.currentTransY) < 5.0f) {

			// Pan operation finished
			zoomView.isAnimating = false;
			zoomView.animationHandler.removeCallbacks(zoomView.panRunnable);

			// Update saved image parameters
			final float[] v = new float[9];
			zoomView.imageMatrix.getValues(v);
			zoomView.currentScale = v[Matrix.MSCALE_X];
			zoomView.currentTransX = v[Matrix.MTRANS_X];
			zoomView.currentTransY = v[Matrix.MTRANS_Y];

			// Last translation to reach the final pan position
			final float tr_x = zoomView.targetTransX - zoomView.currentTransX;
			final float tr_y = zoomView.targetTransY - zoomView.currentTransY;
			zoomView.imageMatrix.postTranslate(tr_x, tr_y);
		}
		else {
			// Animation of the pan in progress
			zoomView.isAnimating = true;

			// Update saved image's pan values
			final float[] v = new float[9];
			// Each step moves 30% of the gap read back from the matrix, so a 100 px gap moves 30,
			// then 21, then 14.7, one step every 25 ms.
			zoomView.imageMatrix.getValues(v);
			zoomView.currentScale = v[Matrix.MSCALE_X];
			zoomView.currentTransX = v[Matrix.MTRANS_X];
			zoomView.currentTransY = v[Matrix.MTRANS_Y];

			// Calculate translate amount of this animation step
			final float tr_x = (zoomView.targetTransX - zoomView.currentTransX) * 0.3f;
			final float tr_y = (zoomView.targetTransY - zoomView.currentTransY) * 0.3f;
			zoomView.imageMatrix.postTranslate(tr_x, tr_y);

			// Assign this runnable again to Handler
			// to animate the next step (if necessary)
			zoomView.animationHandler.postDelayed(this, 25);

		}

		// Order the image view to invalidate itself
		zoomView.invalidate();
	}
}
