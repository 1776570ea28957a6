/*
 * Background countdown that waits intervalStep seconds from its start and sends the rounded
 * remaining seconds to countdownTickHandler about every 200 ms. When time is up it signals
 * countdownEndHandler. If interval mode is switched off, the activity's timer thread is
 * interrupted, or the sleep is interrupted, it signals countdownCancelHandler instead.
 */
package kr.nortetec.renamovies;

import java.util.Date;

/**
 * Runs countdown timer display thread.
 */
class CountdownThread2 extends Thread {
    final RecordActivity_ItoV4 activity;

    CountdownThread2(RecordActivity_ItoV4 activity) {
        this.activity = activity;
    }

    public void run() {
        // intervalStep is in seconds, so a step of 5 gives a 5000 ms delay.
        final long delay = this.activity.intervalStep * 1000;

        activity.countdownStartTime = new Date().getTime();
        long now;

        while (this.activity.intervalEnabled && !this.activity.timerThread.isInterrupted()) {
            now = new Date().getTime();
            long remaining = this.activity.countdownStartTime + delay - now;
            // Adding 500 before dividing rounds to the nearest second: 2,499 ms shows 2 and 2,500
            // ms shows 3.
            this.activity.countdownTickHandler.sendEmptyMessage((int) ((remaining + 500)/1000));

            if (remaining <= 0) {
                // Returning here skips the cancel message at the end.
                this.activity.countdownStartTime = 0;
                this.activity.countdownEndHandler.sendEmptyMessage(0);
                return;
            } else {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                    break;
                }
            }
        }

        this.activity.countdownCancelHandler.sendEmptyMessage(0);
    }
};
