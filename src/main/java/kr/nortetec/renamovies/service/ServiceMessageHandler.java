/*
 * Switches MainActivity's tab to each message's what value through the static
 * MainActivity.instance, which must be non-null whenever a message is handled.
 */
package kr.nortetec.renamovies.service;

import android.os.Handler;
import android.os.Message;

import kr.nortetec.renamovies.MainActivity;

class ServiceMessageHandler extends Handler {
	final MovieServiceManager	owner;

	ServiceMessageHandler(final MovieServiceManager p_owner) {
		owner = p_owner;
	}

	@Override
	public void handleMessage(final Message msg) {
		MainActivity.instance.selectTab(msg.what);
	}
}
