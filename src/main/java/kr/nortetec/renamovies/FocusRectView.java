/*
 * Transparent overlay that outlines a focus rectangle with a 2-pixel stroke in the focusColor
 * resource. setFocus only stores the flag and rectangle, so the outline changes on the next
 * onDraw, after the view is invalidated.
 */
package kr.nortetec.renamovies;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

class FocusRectView extends View {
	public FocusRectView(RecordActivity_ItoV4 activity, Context context) {
		super(context);
		this.activity = activity;
		
		color = getResources().getColor(R.color.focusColor);
		paint = new Paint();       
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2.f);
        
		visible = false;
	}

	public void setFocus(boolean visible, Rect rect) {
		this.visible = visible;
		this.rect = rect;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if( ready ) {
			int w = getWidth();
			int h = getHeight();
		} else {
			canvas.drawColor(Color.TRANSPARENT);
		}
		
		// rect is drawn without a null check, so it must be set whenever visible is true.
		if( visible ) {
			paint.setColor(color);
			canvas.drawRect(rect.left, rect.top, rect.right, rect.bottom, paint);
		}
	}

	final RecordActivity_ItoV4 activity;
	Paint paint;	
	int color = Color.GREEN;
	Rect rect;
	boolean ready = false;
	boolean visible;
}
