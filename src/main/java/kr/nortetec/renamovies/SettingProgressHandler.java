/*
 * Any message it receives closes the loading and alert dialogs if they are showing and sets both
 * fields to null, so a later message finds nothing to dismiss. It then shows the saved toast.
 */
package kr.nortetec.renamovies;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class SettingProgressHandler extends Handler
{
	final SettingActivity activity;

	SettingProgressHandler(SettingActivity activity)
	{
		this.activity = activity;
	}

	public void handleMessage(Message msg)
	{
		if(activity.loadingDialog != null)
		{
			if(activity.loadingDialog.isShowing()) activity.loadingDialog.dismiss();
		}

		activity.loadingDialog = null;

		if(activity.alertDialog != null)
		{
			if(activity.alertDialog.isShowing()) activity.alertDialog.dismiss();
		}

		activity.alertDialog = null;

		Toast.makeText(activity, activity.getString(R.string.savedMessage), Toast.LENGTH_SHORT).show();
	}
}
