/*
 * On any message, hides the progress dialog, finishes the main activity and asks
 * ActivityManager.restartPackage to act on the app's own package.
 */
package kr.nortetec.renamovies;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

class RestartHandler extends Handler {
	final MainActivity activity;

	RestartHandler(MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
        // Dismissed before finish so the progress dialog is not left attached to a finishing
        // activity.
        activity.dismissProgress();
        
        activity.finish();

		ActivityManager am = (ActivityManager)activity.getSystemService(Context.ACTIVITY_SERVICE);
        am.restartPackage(activity.getPackageName());
	}
}
