package kr.nortetec.renamovies.service;

import android.os.Handler;
import android.os.Message;

/**
 * MainService's handler, made on the main thread when the service is created. A message posts the
 * service's foreground notification again with its current status text.
 */
class MainServiceHandler extends Handler {
	final MainService	owner;

	MainServiceHandler(final MainService p_owner) {
		owner = p_owner;
	}

	@Override
	public void handleMessage(final Message msg) {
		owner.showForegroundNotification(owner.statusText);
	}
}
