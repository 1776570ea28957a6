package kr.nortetec.renamovies.common;

/**
 * Steps currentScale toward targetScale on animationHandler. It ends when the ratio is within 5%
 * of 1 or when a step would overshoot, then applies the exact remaining ratio and calls
 * onScaleAnimationEnd.
 */
class ScaleAnimator implements Runnable {
	final C_ZoomableImageView	zoomView;

	ScaleAnimator(final C_ZoomableImageView p_zoomView) {
		zoomView = p_zoomView;
	}

	public void run() {
		final float t = zoomView.targetScale / zoomView.currentScale;

		// Calculate the scale (zoom) amount. If the scaling amount is too small,
		// it means the scaling animation is finished
		if (Math.abs(t - 1.0f) > 0.05d) {
			zoomView.isAnimating = true;

			// If the scaling amount is not too low, calculate the scale change ratio
			// according to target scale value
			if (zoomView.targetScale > zoomView.currentScale) {
				// Zoom in ratio
				zoomView.scaleChange = (t - 1.0f) * 0.2f + 1.0f;
				// Zooming in covers 20% of the remaining ratio, so going from 1.0 to 2.0 gives t =
				// 2, a step of 1.2 and a new scale of 1.2.
				zoomView.currentScale *= zoomView.scaleChange;

				// Stop if the target scale would be overshot
				if (zoomView.currentScale > zoomView.targetScale) {
					// Undo the step and set 1.0 so the branch below snaps to the target instead.
					zoomView.currentScale /= zoomView.scaleChange;
					zoomView.scaleChange = 1.0f;
				}

			}
			else {

				// Zoom out ratio
				zoomView.scaleChange = 1.0f - (1.0f - t) * 0.5f;
				// Zooming out covers half the gap, so going from 2.0 to 1.0 gives t = 0.5, a step
				// of 0.75 and a new scale of 1.5.
				zoomView.currentScale *= zoomView.scaleChange;

				// Stop if the target scale would be overshot
				if (zoomView.currentScale < zoomView.targetScale) {
					zoomView.currentScale /= zoomView.scaleChange;
					zoomView.scaleChange = 1.0f;
				}

			}

			// Execute calculated scaling on the image at the center point
			if (zoomView.scaleChange != 1.0f) {
				zoomView.imageMatrix.postScale(zoomView.scaleChange, zoomView.scaleChange, zoomView.scaleCenterX, zoomView.scaleCenterY);

				// Assign the same Runnable again to animate next frames
				zoomView.animationHandler.postDelayed(zoomView.scaleRunnable, 15);

				// Invalidate the image forcing to redraw
				zoomView.invalidate();

			}
			else {
				zoomView.isAnimating = false;
				zoomView.scaleChange = 1.0f;

				zoomView.imageMatrix.postScale(zoomView.targetScale / zoomView.currentScale, zoomView.targetScale / zoomView.currentScale, zoomView.scaleCenterX, zoomView.scaleCenterY);

				zoomView.currentScale = zoomView.targetScale;
				zoomView.animationHandler.removeCallbacks(zoomView.scaleRunnable);

				zoomView.invalidate();
				zoomView.onScaleAnimationEnd();
			}
		}
		else {
			zoomView.isAnimating = false;
			zoomView.scaleChange = 1.0f;

			// Put the calculated scale matrix to image here
			zoomView.imageMatrix.postScale(zoomView.targetScale / zoomView.currentScale, zoomView.targetScale / zoomView.currentScale, zoomView.scaleCenterX, zoomView.scaleCenterY);

			zoomView.currentScale = zoomView.targetScale;
			zoomView.animationHandler.removeCallbacks(zoomView.scaleRunnable);

			zoomView.invalidate();
			zoomView.onScaleAnimationEnd();
		}
	}
}
