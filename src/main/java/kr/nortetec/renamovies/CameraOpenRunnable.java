/*
 * Opens the camera on the thread that runs it and passes the outcome to signalResult.
 */
package kr.nortetec.renamovies;

class CameraOpenRunnable implements Runnable {
	CameraOpenRunnable(CameraHandlerThread2 thread) {
		this.thread = thread;
	}

	@Override
	public void run() {
		boolean result = thread.activity.openCamera();
		thread.signalResult(result);
	}
	
	final CameraHandlerThread2 thread;	
}
