package kr.nortetec.renamovies;

/**
 * 녹화진행률 스레드
 */
class ProgressThread extends Thread {
	
	final RecordActivity_ItoV2 activity;

	ProgressThread(RecordActivity_ItoV2 activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		long duration = RecordActivity_ItoV2.recordSeconds * 1000;
		boolean started = false;
		try {
			Thread.sleep(400);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		try {
			activity.recorder.prepare();
			started = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// capturing is set even when prepare failed, so frames are still saved; only begin() is
		// skipped.
		activity.capturing = true;
		activity.recordStartTime = System.currentTimeMillis();
		if (started) {
			activity.recorder.begin();
		}
		while (activity.recording) {
			long timer = System.currentTimeMillis() - activity.recordStartTime;
			// Elapsed time maps to a 0–360 degree arc, e.g. 1500 ms of 3000 ms gives 180.
			int value = timer == 0 ? 0: (int)(360.0 * timer / duration);
			if (value > 360) {
				value = 360;
			}
			activity.progressCircle.setAngle(value);
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (timer >= duration) {
				break;
			}
		}
		activity.capturing = false;
		activity.recordedSeconds = (1f * (System.currentTimeMillis() - activity.recordStartTime)) / 1000;
		// Sent only if recording was not stopped elsewhere during the loop.
		if (activity.recording) {
			activity.recordEndHandler.sendEmptyMessage(0);
		}
	}
}
