/*
 * Runs camera opening on its own looper thread while the caller blocks. waitForCamera posts a
 * CameraOpenRunnable here and waits on this object's monitor; the runnable calls signalResult,
 * which forwards the outcome to CameraMessageHandler2 and notifies the caller.
 */
package kr.nortetec.renamovies;

import android.os.Handler;
import android.os.HandlerThread;

import net.cyritra.libs.Logger;
import net.cyritra.libs.MediaUtils;

class CameraHandlerThread2 extends HandlerThread {
	CameraHandlerThread2(RecordActivity_ItoV4 activity) {
		super("CameraHandlerThread");
		this.activity = activity;
		start();	
		// start() has to come first, because getLooper only yields the looper of a started thread.
		handler = new Handler(getLooper());		
	}

	synchronized void waitForCamera() {
		
		// open the camera on the handler thread
		CameraOpenRunnable cameraOpener = new CameraOpenRunnable(this);
		handler.post(cameraOpener);

		try {
			// The monitor is held from the post through wait(), so the synchronized signalResult
			// cannot notify before this thread is waiting.
			wait();
		} catch (InterruptedException e) {
			Logger.error("RecordActivity_ItoV4", "CameraHandlerThread wait was interrupted");
		}

	}

	/**
	 * Reports whether the camera was opened and wakes the waiting thread.
	 */
	synchronized void signalResult(boolean success) {
		messageHandler.sendEmptyMessage(MediaUtils.boolToInt(success));
		notify();
	}
	
	final RecordActivity_ItoV4 activity;
	Handler handler = null;
	
	/**
	 * Created during construction, so it is bound to the constructing thread's looper, not to this
	 * handler thread.
	 */
	private Handler messageHandler = new CameraMessageHandler2(this);	
}
