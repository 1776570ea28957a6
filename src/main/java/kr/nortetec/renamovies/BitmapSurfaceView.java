/*
 * A SurfaceView that composes each frame off-screen and then copies it to the surface. drawFrame
 * paints the background bitmap, or black, into an off-screen buffer sized in onSizeChanged. It
 * then draws the given bitmap centred and fitted inside the padding, optionally mirrored and
 * rotated, with a nine-patch frame behind it. Finally it copies the buffer to the locked surface
 * canvas, and onDraw repaints from the same buffer. drawFrame needs onSizeChanged to have run
 * first, because it draws into the canvas created there.
 */
package kr.nortetec.renamovies;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import net.cyritra.libs.Logger;

public class BitmapSurfaceView extends SurfaceView {

	private Matrix matrix = null;
	private Paint p = null;
	Bitmap sourceBitmap = null;
	Bitmap ninePatchBitmap = null;
	/**
	 * Off-screen buffer the size of the view; drawFrame composes into it and both drawFrame and
	 * onDraw copy it to the screen.
	 */
	Bitmap canvasBitmap = null;
	/**
	 * Canvas over canvasBitmap, recreated together with it in onSizeChanged.
	 */
	Canvas canvas = null;
	NinePatch ninePatch = null;
	/**
	 * Gap between the frame edge and the drawn bitmap; it stays 0 unless a nine-patch was actually
	 * loaded.
	 */
	int padding = 0;
	
	private SurfaceHolder surfaceHolder;

	public BitmapSurfaceView(Context context, int ninePatchResource, int padding) {
		super(context);
		initialize(ninePatchResource, padding);
	}

	private void initialize(int ninePatchResource, int padding) {
		Logger.debug("C_BitmapSurfaceView", "init");
		matrix = new Matrix();
		p = new Paint();
		p.setColor(Color.BLACK);

		surfaceHolder = getHolder();
		// The callback receives this view, so it can reach the fields below.
		surfaceHolder.addCallback(new BitmapSurfaceCallback(this));

		// the frame is only used when both a resource and a padding are given
		if (ninePatchResource > 0 && padding > 0) {
			// If decoding returns null, ninePatch stays null and padding stays 0, so frames are
			// drawn without a border.
			ninePatchBitmap = BitmapFactory.decodeResource(getContext().getResources(), ninePatchResource);
			if (ninePatchBitmap != null) {
				ninePatch = new NinePatch(ninePatchBitmap, ninePatchBitmap.getNinePatchChunk(), "");
				this.padding = padding;
			}
		}
	}

	public void setSourceBitmap(Bitmap bitmap) {
		sourceBitmap = bitmap;
	}

	protected void drawFrame(Bitmap bitmap, boolean mirror, int rotation) {
		// lockCanvas returns null when the surface is not ready; then nothing is drawn and nothing
		// has to be unlocked.
		Canvas c = getHolder().lockCanvas();
		if (c != null) {
			// Composing happens while holding the holder's monitor, and the surface is posted only
			// after the buffer is complete.
			synchronized (getHolder()) {
				int w = getWidth();
				int h = getHeight();

				// A missing or recycled background is replaced by solid black, which also wipes
				// the previous frame from the buffer.
				if (sourceBitmap != null && !sourceBitmap.isRecycled())
					canvas.drawBitmap(sourceBitmap,
							new Rect(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight()),
							new Rect(0, 0, w, h),
							p);
				else
					canvas.drawColor(Color.BLACK);

				if (bitmap != null) {
					Logger.debug("C_BitmapSurfaceView", "drawSomething");
					int x = w;
					int y = h;

					int bx = bitmap.getWidth();
					int by = bitmap.getHeight();

					// at 90 or 270 degrees the bitmap's sides are swapped on screen
					int localRotation = rotation;
					// Math.abs(90 - rotation) is 0 for 90 and 180 for 270 or -90, so only those
					// angles swap width and height; 0 and 180 keep them.
					if (Math.abs(90 - localRotation) == 0 || Math.abs(90 - localRotation) == 180) {
						bx = bitmap.getHeight();
						by = bitmap.getWidth();
					}

					// fit the bitmap into the padded area, keeping its aspect ratio
					x -= padding * 2;
					y -= padding * 2;
					// Example: a 1000x600 view with padding 10 leaves 980x580. A 400x300 bitmap
					// has ratio 1.33, below 1.69, so x becomes 580*400/300 = 773 and y stays 580.
					if ((double)x / (double)y > (double)bx / (double)by) {
						x = (int) ((double) y * (double) bx / (double) by);
					} else {
						y = (int) ((double) x * (double) by / (double) bx);
					}

					// Saves only the matrix, which setMatrix replaces below, so restore can bring
					// it back.
					canvas.save(Canvas.MATRIX_SAVE_FLAG);
					matrix.reset();

					float scaleX = mirror ? -1.0f : 1.0f;
					// Scaling about the view centre maps bx by by onto the fitted x by y, and a
					// negative x factor mirrors horizontally. Rotation follows the scale, around
					// the same centre.
					matrix.setScale(scaleX * (float)x / (float)bx, (float)y / (float)by, w / 2, h / 2);
					matrix.postRotate(rotation, w / 2, h / 2);

					canvas.setMatrix(matrix);
					// The rectangle centres the unrotated bitmap on the view centre and extends it
					// by padding on every side, so the matrix scales and rotates frame and bitmap
					// together.
					Rect r = new Rect(w / 2 - bitmap.getWidth() / 2 - padding, h / 2 - bitmap.getHeight() / 2 - padding, w / 2 + bitmap.getWidth() / 2 + padding, h / 2 + bitmap.getHeight() / 2 + padding);
					if (ninePatch != null) {
						ninePatch.draw(canvas, r, p);
					}
					// Places the bitmap padding pixels inside the frame rectangle, which centres
					// it on the view before the matrix applies.
					canvas.drawBitmap(bitmap, r.left + padding, r.top + padding, null);

					canvas.restore();
				} else {
					Logger.debug("C_BitmapSurfaceView", "drawSomething null");
				}

				// Copies the whole composed buffer to the surface in one draw.
				c.drawBitmap(canvasBitmap, 0, 0, p);
			}
			getHolder().unlockCanvasAndPost(c);
		} else {
			Logger.debug("C_BitmapSurfaceView", "drawSomething no canvas");
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (canvasBitmap != null)
			canvas.drawBitmap(canvasBitmap, 0, 0, null);
	}

	@Override
	protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
		Logger.debug("C_BitmapSurfaceView", String.format("onSizeChanged w : %d, h : %d, oldw : %d, oldh : %d", width, height, oldWidth, oldHeight));
		super.onSizeChanged(width, height, oldWidth, oldHeight);


		width = getWidth();
		height = getHeight();

		// A zero width or height skips allocation and keeps any earlier buffer.
		if (width > 0 && height > 0) {
			// Each size change allocates a fresh ARGB_8888 buffer, dropping whatever was composed
			// before; it stays blank until the next drawFrame.
			canvasBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
			canvas = new Canvas(canvasBitmap);
		}
	}
}
