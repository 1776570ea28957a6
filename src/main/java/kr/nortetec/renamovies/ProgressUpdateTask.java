/*
 * Polling task for the trim view: while followPlayback is true it rewrites titleText only when
 * startMarker changed since the last run, and records endMarker the same way.
 */
package kr.nortetec.renamovies;

class ProgressUpdateTask
implements Runnable {
    final VideoActivity activity;

    ProgressUpdateTask(VideoActivity videoActivity) {
        this.activity = videoActivity;
    }

    @Override
    public void run() {
        if (this.activity.followPlayback) {
            if (this.activity.startMarker != this.activity.previousStart) {
                this.activity.titleText.setText(this.activity.formatTime(this.activity.startMarker));
                this.activity.previousStart = this.activity.startMarker;
            }
            if (this.activity.endMarker != this.activity.previousEnd) {
                this.activity.previousEnd = this.activity.endMarker;
            }
            // Reposts itself every 100 ms; clearing followPlayback ends the loop on the next run.
            this.activity.uiHandler.postDelayed(this.activity.updateRunnable, 100L);
        }
    }
}
