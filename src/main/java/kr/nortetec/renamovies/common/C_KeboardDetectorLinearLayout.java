/*
 * LinearLayout that infers soft-keyboard visibility from height changes between measure passes and
 * notifies each KeyboardListener in its list.
 */
package kr.nortetec.renamovies.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class C_KeboardDetectorLinearLayout extends LinearLayout
{
	private ArrayList<KeyboardListener> listeners = new ArrayList<KeyboardListener>();

	public C_KeboardDetectorLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void notifyKeyboardHidden(int newHeight) {

		for(KeyboardListener l : listeners)
		{
			l.onKeyboardHidden(newHeight);
		}
	}

	private void notifyKeyboardShown(int newHeight) {

		for(KeyboardListener l : listeners)
		{
			l.onKeyboardShown(newHeight);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The height from the parent is compared with the current laid-out height. For example,
		// 1200 shrinking to 700 reports shown with 700, and growing back reports hidden. Equal
		// heights notify nothing. On the first pass getHeight() is 0, so any positive height
		// reports hidden.
		int newHeight = MeasureSpec.getSize(heightMeasureSpec);

		final int oldHeight = getHeight();

		if (oldHeight > newHeight)
		{
			notifyKeyboardShown(newHeight);
		}
		else if (oldHeight < newHeight)
		{
			notifyKeyboardHidden(newHeight);
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
