package kr.nortetec.renamovies;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ProgressDialog extends Dialog
{
	TextView messageView = null;
	ProgressBar progressBar = null;
	String message = "";
	Handler updateHandler = new ProgressMessageHandler(this);
	
	public ProgressDialog(Context context, String text)
	{
		super(context, DimenResourceIds.progressDialogTheme);
		WindowManager.LayoutParams windowParams = getWindow().getAttributes();
		windowParams.gravity = 1;
		getWindow().setAttributes(windowParams);
		requestWindowFeature(1);
		setTitle(null);
		setCancelable(false);
		setOnCancelListener(null);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(1);
		layout.setGravity(1);
		LinearLayout.LayoutParams wrapParams = new LinearLayout.LayoutParams(-2, -2);
		progressBar = new ProgressBar(context);
		layout.addView(this.progressBar, wrapParams);
		message = text;
		if (message.length() > 0)
		{
			ViewGroup.MarginLayoutParams marginParams = new ViewGroup.MarginLayoutParams(-2, -2);
			marginParams.setMargins(0, 5, 0, 0);
			messageView = new TextView(context);
			messageView.setTextColor(-1);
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
