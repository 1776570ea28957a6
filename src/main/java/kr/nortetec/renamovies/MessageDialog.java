/*
 * Builds a plain dialog in code, with no layout file: a vertical stack of a title, a message and a
 * row of two buttons. Both buttons start hidden, and setPositiveButton or setNegativeButton each
 * give one its text, visibility and click listener.
 */
package kr.nortetec.renamovies;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog with a title, a message and up to two buttons.
 */
public class MessageDialog extends Dialog
{
	TextView titleView = null;
	TextView messageView = null;
	Button positiveButton = null;
	Button negativeButton = null;
	
	public MessageDialog(Context context, String title, String message)
	{
		// Same dialog, but never shown over the lock screen.
		this(context, title, false, message);
	}
	
	/**
	 * showOnLockScreen puts the dialog over the lock screen and turns the screen on.
	 */
	public MessageDialog(Context context, String title, boolean showOnLockScreen, String message)
	{
		super(context);
		// Android accepts window features only before content is set, so this must stay ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		if (showOnLockScreen)
		{
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		}
		
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(20, 20, 20, 20);
		
		titleView = new TextView(context);
		titleView.setTextSize(18);
		titleView.setText(title);
		layout.addView(titleView);
		
		messageView = new TextView(context);
		messageView.setPadding(0, 15, 0, 15);
		messageView.setText(message);
		layout.addView(messageView);
		
		LinearLayout buttons = new LinearLayout(context);
		// Width 0 with weight 1 for both buttons splits the row evenly between whichever of them
		// are visible.
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		positiveButton = new Button(context);
		negativeButton = new Button(context);
		buttons.addView(positiveButton, buttonParams);
		buttons.addView(negativeButton, buttonParams);
		layout.addView(buttons);
		
		// A dialog whose buttons are never set shows no buttons at all.
		positiveButton.setVisibility(View.GONE);
		negativeButton.setVisibility(View.GONE);
		
		setContentView(layout);
	}
	
	public void setPositiveButton(String text, boolean visible, View.OnClickListener listener)
	{
		setButton(positiveButton, text, visible, listener);
	}
	
	public void setNegativeButton(String text, boolean visible, View.OnClickListener listener)
	{
		setButton(negativeButton, text, visible, listener);
	}
	
	private void setButton(Button button, String text, boolean visible, View.OnClickListener listener)
	{
		button.setText(text);
		// Passing false hides the button again, and its row space is freed because GONE is used
		// rather than INVISIBLE.
		button.setVisibility(visible ? View.VISIBLE : View.GONE);
		button.setOnClickListener(listener);
	}
}
