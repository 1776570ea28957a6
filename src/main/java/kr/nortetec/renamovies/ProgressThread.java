/*
 * Runs one recording. After a 400 ms pause it prepares and starts audioRecorder, then sets
 * recordingStarted so CameraPreview begins saving frames. It advances progressWheel every 100 ms
 * across videoSeconds. When time is up it clears recordingStarted, stores the clip length and
 * signals recordEndHandler.
 */
package kr.nortetec.renamovies;

/**
 * 녹화진행률 스레드
 */
class ProgressThread extends Thread {
	
	final RecordActivity_ItoV4 activity;

	ProgressThread(RecordActivity_ItoV4 activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		long duration = RecordActivity_ItoV4.videoSeconds * 1000;
		boolean started = false;
		try {
			Thread.sleep(400);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		try {
			activity.audioRecorder.prepare();
			started = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// recordingStarted is set even when prepare failed, so frames are still saved; only start() is
		// skipped.
		activity.recordingStarted = true;
		activity.recordStartTime = System.currentTimeMillis();
		if (started) {
			activity.audioRecorder.start();
		}
		while (activity.recording) {
			long timer = System.currentTimeMillis() - activity.recordStartTime;
			// Progress is measured in degrees: 2500 ms of a 5000 ms clip gives 180, capped at 360.
			int value = timer == 0 ? 0: (int)(360.0 * timer / duration);
			if (value > 360) {
				value = 360;
			}
			activity.progressWheel.setProgress(value);
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (timer >= duration) {
				break;
			}
		}
		activity.recordingStarted = false;
		activity.clipLengthSeconds = (1f * (System.currentTimeMillis() - activity.recordStartTime)) / 1000;
		// If recording was switched off elsewhere, no end message is sent.
		if (activity.recording) {
			activity.recordEndHandler.sendEmptyMessage(0);
		}
	}
}
