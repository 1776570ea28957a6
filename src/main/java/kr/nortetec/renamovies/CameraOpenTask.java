/*
 * Runs openCamera on the handler thread and reports the boolean through postResult.
 */
package kr.nortetec.renamovies;

class CameraOpenTask implements Runnable {
	
	final CameraHandlerThread thread;

	CameraOpenTask(CameraHandlerThread thread) {
		this.thread = thread;
	}

	@Override
	public void run() {
		thread.postResult(thread.activity.openCamera());
	}
}
