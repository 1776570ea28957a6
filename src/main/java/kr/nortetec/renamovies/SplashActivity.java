/*
 * Splash screen that touches both service managers, records its start time and starts a
 * SplashThread. waitAndNavigate keeps the splash up for at least splashDuration.
 */
package kr.nortetec.renamovies;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import kr.nortetec.renamovies.service.MainServiceManager;
import kr.nortetec.renamovies.service.MovieServiceManager;
import net.cyritra.libs.Logger;

public class SplashActivity extends Activity {

	final long splashDuration = 2000;

	long startTime;

	Handler handler = new SplashHandler(this);
	
	/**
	 * Blocks the calling thread, polling setupDone every 50 ms, then messages the handler after
	 * whatever is left of 2000 ms. If setup is done 1200 ms after start, the delay is 800 ms; at
	 * 2500 ms the message is sent at once.
	 */
	public void waitAndNavigate() {
		while (true) {
			if (!MainApplication.instance.setupDone) {
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} else {
				break;
			}
		}

		long endTime = System.currentTimeMillis();

		long elapsed = endTime - startTime;
		if (elapsed < splashDuration) {
			handler.sendEmptyMessageDelayed(0, splashDuration - elapsed);
		} else {
			handler.sendEmptyMessage(0);
		}
	}

	@Override
	public void onBackPressed() {
		Logger.debug("SplashActivity", "Back Key Pressed...");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_layout);

		MovieServiceManager.getInstance();
		MainServiceManager.getInstance();
		
		startTime = System.currentTimeMillis();

		SplashThread thread = new SplashThread(this);
		thread.start();
	}
}
