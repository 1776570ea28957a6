/*
 * Counts down intervalStep seconds, polling every 200 ms and sending the remaining whole seconds
 * to countdownTickHandler. It ends through countdownEndHandler when time runs out. It cancels
 * through countdownCancelHandler when intervalEnabled turns off, timerThread is interrupted, or
 * sleep is interrupted.
 */
package kr.nortetec.renamovies;

import java.util.Date;

/**
 * 녹화 카운트다운 처리용 스레드
 */
class CountdownThread extends Thread {
	
	final RecordActivity_ItoV4 activity;

	CountdownThread(RecordActivity_ItoV4 activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		// intervalStep is in seconds, e.g. 5 gives 5000 ms.
		long countdown = activity.intervalStep * 1000;
		activity.countdownStartTime = new Date().getTime(); // 카운트다운 시작 타임
		while (activity.intervalEnabled && !activity.timerThread.isInterrupted()) {
			long now = new Date().getTime();
			long countdownRemain = activity.countdownStartTime + countdown - now;
			// Adding 500 rounds to the nearest second, so 4600 ms remaining shows 5.
			activity.countdownTickHandler.sendEmptyMessage((int)((countdownRemain + 500) / 1000));
			if (countdownRemain > 0) {
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
					break;
				}
				continue;
			}
			activity.countdownStartTime = 0;
			activity.countdownEndHandler.sendEmptyMessage(0);
			return;
		}
		activity.countdownCancelHandler.sendEmptyMessage(0);
	}
}
