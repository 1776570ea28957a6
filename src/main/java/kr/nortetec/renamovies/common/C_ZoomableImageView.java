package kr.nortetec.renamovies.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Image view that draws one bitmap through its own matrix, fitted to the view. In mode 1 a
 * double tap zooms in or back (ScaleAnimator), one finger drags, and on release the image eases
 * back inside the view (PanAnimator).
 */
public class C_ZoomableImageView extends ImageView {
	Bitmap	bitmap = null;
	Paint	paint = new Paint(Paint.FILTER_BITMAP_FLAG);

	Matrix	imageMatrix = new Matrix();
	Handler	animationHandler = new Handler();
	Runnable	panRunnable = new PanAnimator(this);
	Runnable	scaleRunnable = new ScaleAnimator(this);

	/**
	 * 1 turns on the touch zoom and pan; any other value only shows the fitted bitmap.
	 */
	int	mode = 0;

	float	currentScale = 1.0f;
	float	targetScale = 1.0f;
	float	defaultScale = 1.0f;
	float	doubleTapScale = 2.0f;
	float	scaleChange = 1.0f;
	float	targetScaleRatio = 1.0f;
	float	scaleCenterX = 0.0f;
	float	scaleCenterY = 0.0f;
	float	currentTransX = 0.0f;
	float	currentTransY = 0.0f;
	float	targetTransX = 0.0f;
	float	targetTransY = 0.0f;
	boolean	isAnimating = false;

	GestureDetector	gestureDetector;
	float	lastTouchX = 0.0f;
	float	lastTouchY = 0.0f;
	boolean	dragging = false;

	public C_ZoomableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, new ZoomGestureListener(this));
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		fitImage();
		invalidate();
	}

	/**
	 * Stops the animations and lets go of the bitmap. The bitmap is not recycled: it belongs to
	 * the screen that handed it over.
	 */
	public void release() {
		animationHandler.removeCallbacks(panRunnable);
		animationHandler.removeCallbacks(scaleRunnable);
		isAnimating = false;
		bitmap = null;
		invalidate();
	}

	/**
	 * Fits the whole bitmap into the view, centred; that scale is the default and twice it the
	 * double-tap scale. Waits for onSizeChanged while the view has no size.
	 */
	void fitImage() {
		if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		final float w = getWidth();
		final float h = getHeight();
		final float bw = bitmap.getWidth();
		final float bh = bitmap.getHeight();

		defaultScale = Math.min(w / bw, h / bh);
		doubleTapScale = defaultScale * 2.0f;
		currentScale = defaultScale;
		targetScale = defaultScale;
		scaleChange = 1.0f;

		currentTransX = (w - bw * defaultScale) / 2.0f;
		currentTransY = (h - bh * defaultScale) / 2.0f;
		targetTransX = currentTransX;
		targetTransY = currentTransY;

		imageMatrix.reset();
		imageMatrix.postScale(defaultScale, defaultScale);
		imageMatrix.postTranslate(currentTransX, currentTransY);
	}

	/**
	 * Called by ScaleAnimator when a zoom has reached its target.
	 */
	void onScaleAnimationEnd() {
		checkBounds();
	}

	/**
	 * Sets the target translation that keeps the image inside the view (centred on an axis where
	 * it is smaller than the view) and lets panRunnable move it there.
	 */
	void checkBounds() {
		if (bitmap == null) {
			return;
		}
		final float[] v = new float[9];
		imageMatrix.getValues(v);
		currentScale = v[Matrix.MSCALE_X];
		currentTransX = v[Matrix.MTRANS_X];
		currentTransY = v[Matrix.MTRANS_Y];

		final float w = getWidth();
		final float h = getHeight();
		final float iw = bitmap.getWidth() * currentScale;
		final float ih = bitmap.getHeight() * currentScale;

		targetTransX = currentTransX;
		if (iw <= w) {
			targetTransX = (w - iw) / 2.0f;
		}
		else if (currentTransX > 0.0f) {
			targetTransX = 0.0f;
		}
		else if (currentTransX + iw < w) {
			targetTransX = w - iw;
		}

		targetTransY = currentTransY;
		if (ih <= h) {
			targetTransY = (h - ih) / 2.0f;
		}
		else if (currentTransY > 0.0f) {
			targetTransY = 0.0f;
		}
		else if (currentTransY + ih < h) {
			targetTransY = h - ih;
		}

		if (targetTransX != currentTransX || targetTransY != currentTransY) {
			isAnimating = true;
			animationHandler.removeCallbacks(panRunnable);
			animationHandler.post(panRunnable);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (bitmap != null && !bitmap.isRecycled()) {
			canvas.drawBitmap(bitmap, imageMatrix, paint);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitImage();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mode != 1 || bitmap == null) {
			return super.onTouchEvent(event);
		}

		gestureDetector.onTouchEvent(event);

		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchX = event.getX();
			lastTouchY = event.getY();
			dragging = true;
			break;

		case MotionEvent.ACTION_MOVE:
			if (dragging && !isAnimating) {
				imageMatrix.postTranslate(event.getX() - lastTouchX, event.getY() - lastTouchY);
				lastTouchX = event.getX();
				lastTouchY = event.getY();
				invalidate();
			}
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			if (!isAnimating) {
				checkBounds();
			}
			break;
		}
		return true;
	}
}
