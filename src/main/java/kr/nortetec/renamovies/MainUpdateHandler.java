/*
 * On any message, calls registerGcm, loadWorkVideos and then onInited on the main activity, in
 * that order.
 */
package kr.nortetec.renamovies;

import android.os.Handler;
import android.os.Message;

class MainUpdateHandler extends Handler {
	final MainActivity activity;

	MainUpdateHandler(MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.registerGcm();
		activity.loadWorkVideos();

		activity.onInited();
	}
}
