package kr.nortetec.renamovies;

import android.os.Handler;
import android.os.Message;

import net.cyritra.libs.MediaUtils;

class CameraMessageHandler extends Handler {
	
	final CameraHandlerThread thread;

	CameraMessageHandler(CameraHandlerThread thread) {
		super();
		this.thread = thread;
	}

	@Override
	public void handleMessage(Message msg) {
		if (MediaUtils.isOne(msg.what)) {
			if (thread.activity.applyCameraParameters()) {
				thread.activity.layoutPreview();
			}
		}
		// uiReady is set even when opening failed, which lets orientation changes go ahead.
		thread.activity.uiReady = true;
	}
}
