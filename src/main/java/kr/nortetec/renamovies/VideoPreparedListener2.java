/*
 * Starts the MediaPlayer once it is prepared, records startTimeMillis, and creates a one-thread
 * scheduler that runs ProgressTickTask at a fixed rate of frameIntervalMs, the first run coming
 * after one interval. The tick task reaches the activity through this listener's activity field.
 */
package kr.nortetec.renamovies;

import android.media.MediaPlayer;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

class VideoPreparedListener2
implements MediaPlayer.OnPreparedListener {
    final VideoActivity activity;

    VideoPreparedListener2(VideoActivity videoActivity) {
        this.activity = videoActivity;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        mediaPlayer.start();
        this.activity.startTimeMillis = System.currentTimeMillis();
        this.activity.frameScheduler = Executors.newScheduledThreadPool(1);
        this.activity.frameScheduler.scheduleAtFixedRate(new ProgressTickTask(this), this.activity.frameIntervalMs, this.activity.frameIntervalMs, TimeUnit.MILLISECONDS);
    }
}
