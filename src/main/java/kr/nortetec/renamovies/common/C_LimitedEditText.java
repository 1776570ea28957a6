/*
 * EditText that keeps maxLines and maxLength in its own fields and, after inflation, enforces both
 * through a LengthLimitWatcher.
 */
package kr.nortetec.renamovies.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class C_LimitedEditText extends EditText
{
	/**
	 * Defaults are one line and 50 characters. setMaxLines stores the value here without calling
	 * EditText's version.
	 */
	int maxLines = 1;
	int maxLength = 50;
	Context context;
	public C_LimitedEditText(Context context) {
		super(context);
		this.context = context;
	}

	public C_LimitedEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public C_LimitedEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}
	public void setMaxLength(int l)
	{
		maxLength = l;
	}
	@Override
	public int getMaxLines() {
		return maxLines;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// onFinishInflate runs only for views inflated from XML, so instances built in code get no
		// watcher.
		addTextChangedListener(new LengthLimitWatcher(this));
	}

	@Override
	public void setMaxLines(int maxLines) {
		this.maxLines = maxLines;
	}


}
