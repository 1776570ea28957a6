/*
 * Opens the camera on this background thread while the calling thread blocks. openCameraAndWait
 * posts a CameraOpenTask to this thread's looper and waits on this object's monitor. The task's
 * postResult passes the outcome to CameraMessageHandler and wakes the caller with notify.
 */
package kr.nortetec.renamovies;

import android.os.Handler;
import android.os.HandlerThread;

import net.cyritra.libs.Logger;
import net.cyritra.libs.MediaUtils;

/**
 * 카메라 열기 관련된 백그라운드 스레드
 */
class CameraHandlerThread extends HandlerThread {
	
	final RecordActivity_ItoV4 activity;

	Handler handler = null;
	private Handler messageHandler = new CameraMessageHandler(this);

	CameraHandlerThread(RecordActivity_ItoV4 activity) {
		super("CameraHandlerThread");
		this.activity = activity;
		start();
		// start() must run first, because getLooper() needs the thread to be running.
		handler = new Handler(getLooper());
	}

	synchronized void openCameraAndWait() {
		handler.post(new CameraOpenTask(this));
		try {
			wait();
		} catch (InterruptedException e) {
			Logger.error("RecordActivity_ItoV2", "CameraHandlerThread wait was interrupted");
		}
	}

	synchronized void postResult(boolean result) {
		messageHandler.sendEmptyMessage(MediaUtils.boolToInt(result));
		notify();
	}
}
