package net.cyritra.libs.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose picture is cut to a round shape: the picture is drawn into a layer, and an
 * oval filling the view keeps only the pixels inside it (PorterDuff DST_IN).
 */
public class PorterShapeImageView extends ImageView
{
	private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF bounds = new RectF();

	public PorterShapeImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		bounds.set(0, 0, getWidth(), getHeight());
		int saved = canvas.saveLayer(bounds, null);
		super.onDraw(canvas);
		canvas.drawOval(bounds, maskPaint);
		canvas.restoreToCount(saved);
	}
}
