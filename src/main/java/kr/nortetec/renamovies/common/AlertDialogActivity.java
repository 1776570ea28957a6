/*
 * Shows a title-less dialog that keeps the screen on and holds a wake lock, offering to launch or
 * close the package named in the intent extras. LaunchAppListener and ExitAppListener handle the
 * two buttons and read running, packageName and timer from this activity. AutoCloseTask releases
 * the wake lock once the system screen-off timeout elapses.
 */
package kr.nortetec.renamovies.common;

import kr.nortetec.renamovies.R;

import android.app.Activity;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

import java.util.Timer;
import java.util.TimerTask;

import kr.nortetec.renamovies.MessageDialog;

public class AlertDialogActivity extends Activity
{
	/**
	 * Copied from the is_running extra; the button listeners use it to choose between starting the
	 * target fresh and bringing it forward.
	 */
	boolean running;
	String packageName;
	Timer timer;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// The starting intent must carry extras, since getExtras returns null without them.
		Bundle extras = getIntent().getExtras();
		String title = extras.getString("title");
		String msg   = extras.getString("msg");
		running	 = extras.getBoolean("is_running");
		packageName	 = extras.getString("package_name");

		// Released by either dialog button, which also cancels the timer, or by AutoCloseTask.
		WakeLockHelper.acquireWakeLock(this);

		MessageDialog dialog = new MessageDialog(this, title, true, msg);
		dialog.setPositiveButton(getString(R.string.launchButton), true, new LaunchAppListener(this, dialog));
		dialog.setNegativeButton(getResources().getString(R.string.closeButton), true, new ExitAppListener(this, dialog));
		dialog.show();

		// The delay is the device's screen-off timeout in milliseconds, or 15000 when the setting
		// is absent.
		int curTime = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 15000);

		TimerTask task = new AutoCloseTask(this);
		timer = new Timer();
		timer.schedule(task, curTime);

	}

}
