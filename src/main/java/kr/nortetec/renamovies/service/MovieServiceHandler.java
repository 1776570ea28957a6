package kr.nortetec.renamovies.service;

import android.os.Handler;
import android.os.Message;

/**
 * MovieService's handler, made on the main thread when the service is created. A message puts the
 * service back in the foreground with its notification.
 */
class MovieServiceHandler extends Handler {
	final MovieService	owner;

	MovieServiceHandler(final MovieService p_owner) {
		owner = p_owner;
	}

	@Override
	public void handleMessage(final Message msg) {
		owner.startForegroundNotification("");
	}
}
