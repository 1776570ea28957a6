/*
 * Stops the current clip and plays the shutter sound, then decides what follows: another timed
 * clip, timed recording switched off, or leaving the screen.
 */
package kr.nortetec.renamovies;

import android.os.Handler;
import android.os.Message;

/**
 * Handles the end of each recorded clip, in interval mode or not.
 */
class TimerTickHandler extends Handler {
    final RecordActivity_ItoV4 activity;

    TimerTickHandler(RecordActivity_ItoV4 activity) {
        this.activity = activity;
    }

    public void handleMessage(Message message) {
        this.activity.stopRecording();
        this.activity.playShutterSound();

        // Only a what of 1 counts as a finished segment; any other value stops recording without
        // counting.
        if (message.what == 1) {
            this.activity.segmentCount++;
        }

        if (this.activity.intervalEnabled) {
            // With 3 clips left, this leaves 2 and schedules another clip; at 1 it drops to 0 and
            // timed recording is turned off.
            this.activity.intervalCount--;
            if (this.activity.intervalCount > 0) {
                this.activity.setTimedRecording(true, this.activity.intervalCount, this.activity.intervalStep);
            } else {
                this.activity.setTimedRecording(false, 0, this.activity.intervalStep);
            }
        } else {
            // Only an exact match leaves the screen.
            if (this.activity.recordedSeconds == this.activity.maxMovieSeconds) {
                // force finish.
                this.activity.onBackPressed();
            }
        }
    }
};
