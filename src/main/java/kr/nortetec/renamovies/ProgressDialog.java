/*
 * Builds in code a dialog that cannot be cancelled and shows a spinning progress bar with an
 * optional white message below it. The constructor sets up the window first and then builds a
 * vertical layout; the message view is created only when the initial text is non-empty.
 * ProgressMessageHandler, held in updateHandler, later copies the message field into that view.
 */
package kr.nortetec.renamovies;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ProgressDialog extends Dialog
{
	/**
	 * Remains null when the constructor text is empty.
	 */
	TextView messageView = null;
	ProgressBar progressBar = null;
	String message = "";
	Handler updateHandler = new ProgressMessageHandler(this);
	
	public ProgressDialog(Context context, String text)
	{
		super(context, DimenResourceIds.progressDialogTheme);
		WindowManager.LayoutParams windowParams = getWindow().getAttributes();
		windowParams.gravity = Gravity.CENTER_HORIZONTAL;
		getWindow().setAttributes(windowParams);
		// requestWindowFeature must run before any content is added, which is why it comes before
		// addContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setTitle(null);
		// Because of this, Back cannot close the dialog, and callers must dismiss it themselves.
		setCancelable(false);
		setOnCancelListener(null);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		LinearLayout.LayoutParams wrapParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		progressBar = new ProgressBar(context);
		layout.addView(this.progressBar, wrapParams);
		message = text;
		if (message.length() > 0)
		{
			ViewGroup.MarginLayoutParams marginParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// Adds a 5-pixel top margin between the progress bar and the text.
			marginParams.setMargins(0, 5, 0, 0);
			messageView = new TextView(context);
			messageView.setTextColor(Color.WHITE);
			messageView.setText(text);
			layout.addView(this.messageView, marginParams);
		}
		addContentView(layout, wrapParams);
	}
	
	public void show()
	{
		super.show();
	}
}
